package org.linphone.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.StandIn;
import org.linphone.beans.iot.IotDeviceBean;
import org.linphone.beans.iot.IotShareBean;
import org.linphone.beans.iot.IotDeviceInfoBean;
import org.linphone.beans.iot.IotMainBean;
import org.linphone.beans.iot.IotSubscribeBean;
import org.linphone.beans.xx.XxShareBean;
import org.linphone.beans.xx.XxHomeBean;
import org.linphone.beans.xx.XxSbptBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SoapServer;

@RunWith(RobolectricTestRunner.class)
public class Globle_IotTest {

    @Rule
    public StandIn standIn = new StandIn();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The answer of one call: its data on success, else its message as error.
     */
    static class Answer<T> implements NormalDataCallbackListener<T> {
        /**
         * Whichever callback comes first releases it; awaiting the latch also makes the fields
         * written on the callback thread visible to the test thread.
         */
        final CountDownLatch done = new CountDownLatch(1);
        T data;
        String error;

        @Override
        public void onSuccess(String msg, T data) {
            this.data = data;
            done.countDown();
        }

        @Override
        public void onError(String msg) {
            error = msg;
            done.countDown();
        }
    }

    static <T> T ok(Consumer<Answer<T>> call) {
        Answer<T> answer = answer(call);
        assertNull(answer.error);
        return answer.data;
    }

    /**
     * Waits up to 10 seconds, so a call that never calls back fails the assertion instead of
     * hanging the run. The interrupt is rethrown unchecked because this helper declares no checked
     * exceptions.
     */
    static <T> Answer<T> answer(Consumer<Answer<T>> call) {
        Answer<T> answer = new Answer<>();
        call.accept(answer);
        try {
            assertTrue(answer.done.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return answer;
    }

    private Map<String, String> row(String table, int index) {
        return standIn.server.table(table).get(index);
    }

    @Test
    public void devices() {
        // device_lst returns every devices row wrapped as a list, and two are seeded.
        assertEquals(2, Globle_IotTest.<IotMainBean>ok(a -> Globle_Iot.device_lst(context, a)).getList().size());
        // The server finds the row whose mac equals the one sent. One counter numbers rows and
        // devices are seeded first, so this second device has id 2.
        IotDeviceBean reader = ok(a -> Globle_Iot.device_info_mac(context, "AA:BB:CC:00:00:02", a));
        assertEquals(2, reader.getId());
        assertEquals("东门读卡器", reader.getName());
        // device_kg flips kg of device 1 from the seeded "0" to "1", which device_info then reads
        // back.
        ok(a -> Globle_Iot.device_kg(context, "1", a));
        assertEquals("1", Globle_IotTest.<IotDeviceInfoBean>ok(a -> Globle_Iot.device_info(context, "1", a)).getKg());
        ok(a -> Globle_Iot.device_del(context, "2", a));
        assertEquals(1, standIn.server.table("devices").size());
    }

    @Test
    public void schedules() {
        // The new schedule is appended after the one seeded for device 1, so the list holds two
        // and the new one is at index 1.
        ok(a -> Globle_Iot.sbzl_add(context, "1", "睡觉", "23:00", "1234567", "0", a));
        List<IotSubscribeBean> list = ok(a -> Globle_Iot.sbzl_lst(context, "1", a));
        assertEquals(2, list.size());
        assertEquals("23:00", list.get(1).getTime());
        String id = String.valueOf(list.get(1).getId());
        ok(a -> Globle_Iot.sbzl_edit(context, id, "午睡", "13:00", "67", "0", a));
        ok(a -> Globle_Iot.sbzl_enable(context, id, a));
        assertEquals("午睡", row("sbzl", 1).get("name"));
        assertEquals("1", row("sbzl", 1).get("enable"));
        ok(a -> Globle_Iot.sbzl_del(context, id, a));
        assertEquals(1, Globle_IotTest.<List<IotSubscribeBean>>ok(a -> Globle_Iot.sbzl_lst(context, "1", a)).size());
    }

    @Test
    public void shares() {
        ok(a -> Globle_Iot.gxsb_add(context, "1", "13700000000", a));
        assertEquals("13700000000", Globle_IotTest.<List<IotShareBean>>ok(a -> Globle_Iot.gxsblst(context, "1", a)).get(1).getUid());
        ok(a -> Globle_Iot.gxsb_del(context, row("gxsb", 0).get("id"), a));
        assertEquals(1, standIn.server.table("gxsb").size());

        ok(a -> Globle_Iot.xxgxsb_add(context, "X1", "13700000000", a));
        assertEquals("13700000000", Globle_IotTest.<List<XxShareBean>>ok(a -> Globle_Iot.xxgxsblst(context, "X1", a)).get(1).getUid());
        ok(a -> Globle_Iot.xxgxsb_del(context, row("xxgxsb", 0).get("id"), a));
        assertEquals(1, standIn.server.table("xxgxsb").size());
    }

    @Test
    public void xxDevices() {
        assertEquals("洗衣机一号", Globle_IotTest.<XxHomeBean>ok(a -> Globle_Iot.xxsb_lst(context, a)).getList().get(0).getSbmc());
        List<XxSbptBean> platforms = ok(a -> Globle_Iot.sbpt_lst(context, "X1", a));
        assertEquals("快速洗", platforms.get(1).getPtmc());
        // open_add sets mrsc on the sbpt row found by its ptid; P2 is the second seeded programme,
        // hence row 1.
        ok(a -> Globle_Iot.open_add(context, "X1", "P2", "20", a));
        assertEquals("20", row("sbpt", 1).get("mrsc"));
        ok(a -> Globle_Iot.xxsb_upd(context, "X1", "洗衣机二号", a));
        assertEquals("洗衣机二号", row("xxsb", 0).get("sbmc"));
    }

    private String error(String reply) throws IOException {
        standIn.start(new SoapServer(0) {
            @Override
            protected synchronized String reply(String op, Map<String, String> p) {
                return reply == null ? super.reply(op, p) : reply;
            }
        });
        return Globle_IotTest.<Object>answer(a -> Globle_Iot.device_del(context, "9", a)).error;
    }

    @Test
    public void errors() throws IOException {
        // Empty text and text that is not JSON are expected to give two different client messages.
        assertEquals("未找到", error(null));
        assertEquals("数据出错，请重试", error(""));
        assertEquals("数据解析失败，请重试", error("not json"));
        // With the server stopped the call cannot reach it, and the expected message differs from
        // both reply errors above.
        standIn.server.stop();
        assertEquals("获取数据失败，请重试", answer(a -> Globle_Iot.device_kg(context, "1", a)).error);
    }
}
