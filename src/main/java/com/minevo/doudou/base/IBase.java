/*
 * Marker interface with no members, extended by IAcitivityBase.
 */
package com.minevo.doudou.base;

public interface IBase {
}
