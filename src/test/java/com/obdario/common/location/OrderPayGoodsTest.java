package com.obdario.common.location;

import static org.junit.Assert.assertEquals;

import com.obdario.common.entity.OrderCommitBean;
import com.rensavio.android.sdk.net.NetError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.TestServer;

/** The order the newcomer pack's pay view commits names the goods and pay mode chosen. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayGoodsTest {

    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        server.signIn("13900000071", "Ann");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job 11.48: committing goods "coin60" by WeChat Pay makes an order of coin60 paid by wxpay. */
    @Test
    public void orderCarriesTheGoodsId() throws Exception {
        AtomicReference<Object> told = new AtomicReference<>();
        OrderPayPresenter presenter = new OrderPayPresenter(new OrderCommitView() {
            @Override
            public void showOrderCommit(OrderCommitBean commitBean) {
                told.set(commitBean == null ? "null" : commitBean);
            }

            @Override
            public void onError(NetError error) {
                told.set(error == null ? "error" : error);
            }

            @Override
            public void setPresenter(OrderCommitPresenter presenter) {
            }
        });
        presenter.commitOrder("coin60", "wxpay");
        TestServer.await(told);
        assertEquals(1, server.store.orders.size());
        Map<String, Object> order = server.store.orders.values().iterator().next();
        assertEquals("coin60", order.get("goodsid"));
        assertEquals("wxpay", order.get("paytype"));
    }
}
