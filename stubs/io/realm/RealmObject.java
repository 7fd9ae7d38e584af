// Stand-in for the Realm mobile database: base class of stored model objects.
package io.realm;

public abstract class RealmObject {
}
