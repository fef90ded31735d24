package com.obdario.common.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdario.common.entity.OrderCommitBean;
import com.rensavio.android.sdk.net.NetError;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.TestServer;

/**
 * Committing the newcomer pack order to pay: the order is made for the goods and pay
 * mode chosen, but no payment host answers here, so the view gets no pay request.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPayPresenterTest {

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.signIn("13900000051", "Ann");
    }

    /** The order names goods "coin60" paid by wxpay; no pay arguments reach the view. */
    @Test
    public void unpaidOrderGivesNoPayRequest() throws Exception {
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
        Object answer = TestServer.await(told);
        assertEquals(1, server.store.orders.size());
        Map<String, Object> order = server.store.orders.values().iterator().next();
        assertEquals("coin60", order.get("goodsid"));
        assertEquals("wxpay", order.get("paytype"));
        if (answer instanceof OrderCommitBean) {
            OrderCommitBean bean = (OrderCommitBean) answer;
            assertTrue(bean.getData() == null || bean.getData().getWxpay_args() == null);
        } else {
            assertTrue("no answer: " + answer, answer instanceof NetError);
        }
    }
}
