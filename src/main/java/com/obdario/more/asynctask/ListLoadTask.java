package com.obdario.more.asynctask;

import com.obdario.callback.ResultCallback;

/**
 * The next page of a user's dynamics on the profile page, asked for by a {@link Paginator}:
 * parameters the user id (the paginator's url), page size and offset. onResult gets "list" and
 * "count" as from UserBlogListAsyncTask.
 */
public class ListLoadTask extends UserBlogListAsyncTask {

    public ListLoadTask(ResultCallback callback, int requestCode) {
        super(callback, requestCode);
    }

    @Override
    protected Object doInBackground(Object... params) throws Exception {
        Object userId = params != null && params.length > 0 ? params[0] : "";
        Object pageSize = params != null && params.length > 1 ? params[1] : "";
        Object offset = params != null && params.length > 2 ? params[2] : "";
        return super.doInBackground(userId, offset, pageSize);
    }

    /** Where the next page starts, how big a page is, and whether a page is on its way. */
    public static class Paginator {
        private final String url;
        private final int pageSize;
        private int offset;
        private boolean loading;

        public Paginator(String url, int pageSize, int offset, boolean loading) {
            this.url = url;
            this.pageSize = pageSize;
            this.offset = offset;
            this.loading = loading;
        }

        public String getUrl() {
            return url;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public boolean isLoading() {
            return loading;
        }

        public void setLoading(boolean loading) {
            this.loading = loading;
        }
    }
}
