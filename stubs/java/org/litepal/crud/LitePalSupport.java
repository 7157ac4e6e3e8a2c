package org.litepal.crud;

/**
 * Stand-in for LitePal's model base class. A model extends it and keeps its own {@code long id} field,
 * which {@link org.litepal.LitePal} fills on insert and find; the app calls no member of this class.
 */
public class LitePalSupport {
}
