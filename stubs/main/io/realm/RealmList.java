package io.realm;

import java.util.ArrayList;

/**
 * Stand-in for Realm's list field type.
 */
public class RealmList<E> extends ArrayList<E> {
}
