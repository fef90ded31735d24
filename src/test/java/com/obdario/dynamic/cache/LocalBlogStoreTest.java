package com.obdario.dynamic.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obdario.dynamic.entity.BlogEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A post being uploaded is kept on the device until it is sent; its upload state is
 * updated by its local id, and it is gone once deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalBlogStoreTest {

    @Test
    public void uploadingPostIsKeptUpdatedAndDeleted() {
        LocalBlogStore store = LocalBlogStore.getInstance("1001");
        BlogEntity blog = new BlogEntity();
        blog.setLocalid("local-7");
        blog.setPublictime(1500L);
        blog.setDescription("first walk in the park");
        store.saveBlog(blog);

        BlogEntity kept = LocalBlogStore.getInstance("1001").loadBlog();
        assertEquals("local-7", kept.getLocalid());
        assertEquals("first walk in the park", kept.getDescription());

        store.updateBlogStatus("local-7", 1);
        assertEquals(1, store.loadBlogs(1, 1).get(0).getIsUploadSuccess());

        store.delete("local-7");
        assertNull(store.loadBlog());
    }
}
