package org.cyritra.mvchelper.mvc;

/**
 * The list adapter that shows what a data source loads.
 */
public interface IDataAdapter {
    /** Shows data: in place of what is shown when clearItems, else after it. */
    void notifyDataChanged(Object data, boolean clearItems);

    Object getData();

    boolean isEmpty();
}
