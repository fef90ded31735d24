/*
 * Signs in, then asks ProductListTask for recharge kind "1". It checks that two products come back
 * in order, coin60 then coin300, with a count of "0".
 */
package com.obdario.common.asynctask;

import static org.junit.Assert.assertEquals;

import com.obdario.common.entity.ProductListBean;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import testsupport.TestServer;

/**
 * The recharge offers: the products of a recharge kind come from the server, with the
 * user's coin balance.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductListTaskTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.signIn("13900000002", "Bob");
    }

    @Test
    public void rechargeProductsAreListedWithTheBalance() throws Exception {
        AtomicReference<ProductListBean> result = new AtomicReference<>();
        // "1" is the recharge kind whose products are requested.
        new ProductListTask("1", new AsyncCallback<ProductListBean>() {
            @Override
            public void onSuccess(ProductListBean bean) {
                result.set(bean);
            }
        }).executeTask();
        ProductListBean products = TestServer.await(result);
        assertEquals(2, products.getData().size());
        assertEquals("coin60", products.getData().get(0).getId());
        assertEquals("coin300", products.getData().get(1).getId());
        // The count is "0" because the freshly signed-in user holds no coins.
        assertEquals("0", products.getCount());
    }
}
