// Stand-in for the Realm mobile database's RealmList (known to the app by its shrunk name v): a
// list field of a stored object.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;

public class v<E> extends ArrayList<E> {

    public v() {
        super();
    }

    @SafeVarargs
    public v(E... objects) {
        super(Arrays.asList(objects));
    }
}
