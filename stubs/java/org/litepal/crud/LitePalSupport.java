// Stand-in for LitePal's org.litepal.crud.LitePalSupport: base class of a stored model; remembers the
// row it was saved to or loaded from, so save() updates that row instead of adding one.
package org.litepal.crud;

/**
 * Unlike LitePal, only save() exists here; there are no delete, update or isSaved helpers.
 */
public class LitePalSupport {
    long baseObjId;

    public boolean save() {
        return DataHandler.save(this);
    }
}
