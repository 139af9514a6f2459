package org.cyritra.mvchelper.mvc;

/**
 * Loads a list's data, page by page. Both loads run off the main thread.
 */
public interface IDataSource {
    /** The first page. */
    Object refresh() throws Exception;

    /** The page after the last one loaded. */
    Object loadMore() throws Exception;

    boolean hasMore();
}
