/*
 * Robolectric tests of the delivery address list and the add/edit screen, run against the local
 * backend with a login before each test. The list tests wait until the visible rows show the
 * expected address texts, then tap the default, delete and row views. The form tests fill fields
 * one at a time and choose the region by dragging the wheel in the picker popup. They read the
 * saved records back from the addresses array in BackendServer.store.
 */
package com.valsalia.aifengxiang.activitys.my;

import static com.valsalia.aifengxiang.activitys.my.MyScreens.assertOpens;
import static com.valsalia.aifengxiang.activitys.my.MyScreens.assertToast;
import static com.valsalia.aifengxiang.activitys.my.MyScreens.await;
import static com.valsalia.aifengxiang.activitys.my.MyScreens.launch;
import static com.valsalia.aifengxiang.activitys.my.MyScreens.text;
import static com.valsalia.aifengxiang.activitys.my.MyScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valsalia.aifengxiang.AppDriver;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.GoodsAddressData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void setUp() {
        AppDriver.startServer();
        AppDriver.login();
    }

    private static JsonArray addresses() {
        return BackendServer.store.getAsJsonArray("addresses");
    }

    /**
     * Polls until the rows match, then asserts once more, so a timeout fails with a readable list
     * comparison.
     */
    private static void assertRows(ListView list, String... expected) {
        await(() -> rows(list).equals(Arrays.asList(expected)));
        assertEquals(Arrays.asList(expected), rows(list));
    }

    /**
     * Reads only the child views the ListView has laid out, in screen order, not the adapter's
     * data.
     */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.goods_address)).getText().toString());
        }
        return out;
    }

    /** Opens the region picker, turns the city wheel on by {@code cityTurns} items with a finger, confirms. */
    private static void pickRegion(Activity a, int cityTurns) {
        a.findViewById(R.id.address_city).performClick();
        AppDriver.settle(300);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View wheel = popup.findViewById(R.id.city_wheel);
        // Each turn is 40 dp converted to pixels, and the minus sign moves the finger up. For
        // example, 1 turn at density 2 gives dy −80, reached in ten moves of 8 pixels each.
        int dy = -cityTurns * Math.round(40 * wheel.getResources().getDisplayMetrics().density);
        long t = SystemClock.uptimeMillis();
        int x = wheel.getWidth() / 2, y = wheel.getHeight() / 2;
        // With zero turns no touch is sent and the wheel keeps its first selection, which the add
        // test shows as 浙江省杭州市西湖区.
        if (dy != 0) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) {
                wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
            }
            // a pause before lifting the finger, so the drag ends without a fling
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, x, y + dy, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + dy, 0));
            AppDriver.settle(300);
        }
        // Confirms the picker; the chosen region then appears in address_text.
        popup.findViewById(R.id.city_ok).performClick();
    }

    @Test
    public void listMakesDefaultDeletesAndHandsTheTappedAddressBack() {
        Activity a = launch(GoodsAddressActivity.class);
        ListView list = (ListView) a.findViewById(R.id.goods_list);
        assertRows(list, "浙江省杭州市西湖区文三路100号", "上海市上海市徐汇区漕溪北路8号");
        // The first row starts out as the default. Marking the second row default moves it to the
        // top of the list.
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.goods_check)).isChecked());

        assertToast("设置默认地址成功", list.getChildAt(1).findViewById(R.id.goods_check));
        assertRows(list, "上海市上海市徐汇区漕溪北路8号", "浙江省杭州市西湖区文三路100号");
        // Deleting the second row, which is now the Hangzhou address, leaves only the Shanghai
        // one.
        assertToast("删除成功", list.getChildAt(1).findViewById(R.id.goods_delete));
        assertRows(list, "上海市上海市徐汇区漕溪北路8号");

        // Tapping a row finishes the list with RESULT_OK and returns that address in addressData.
        // Its uadetail holds only the part after province and city, here 徐汇区漕溪北路8号.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        GoodsAddressData.GoodsAddressBean back = (GoodsAddressData.GoodsAddressBean)
                shadowOf(a).getResultIntent().getSerializableExtra("addressData");
        assertEquals("徐汇区漕溪北路8号", back.getUadetail());
    }

    @Test
    public void aReusedRowShowsItsOwnDefaultMarkAndSetsNoDefault() {
        ListView list = (ListView) launch(GoodsAddressActivity.class).findViewById(R.id.goods_list);
        await(() -> list.getChildCount() == 2);
        // A rebound row view must show the default mark of the address it now holds: checked for
        // one binding, unchecked for the other.
        assertTrue(((CheckBox) AppDriver.reuse(list, 1, 0).findViewById(R.id.goods_check)).isChecked());
        AppDriver.settle(1000);
        // After a second of settling, the first stored address still has uadefault 1, so binding a
        // row sent no set-default change.
        assertEquals(1, addresses().get(0).getAsJsonObject().get("uadefault").getAsInt());
        assertFalse(((CheckBox) AppDriver.reuse(list, 0, 1).findViewById(R.id.goods_check)).isChecked());
    }

    @Test
    public void addChecksTheFormPicksTheRegionAndSaves() {
        Activity list = launch(GoodsAddressActivity.class);
        // assertOpens yields the Intent the tap started, and launching it gives the add screen.
        Activity a = AppDriver.launch(assertOpens(AddAddressAcitivity.class, list.findViewById(R.id.add_address_layout)));
        View submit = a.findViewById(R.id.address_sumbit);
        assertToast("请输入收货人姓名！", submit);
        type(a, R.id.address_name, "李四");
        assertToast("请输入收货人手机号！", submit);
        type(a, R.id.address_phone, "1360000");
        assertToast("手机输入格式不对！", submit);
        type(a, R.id.address_phone, "13600000000");
        // The form checks run in this order: name, phone presence, phone format, region, detail.
        assertToast("请选择省市区！", submit);
        pickRegion(a, 0);
        assertEquals("浙江省杭州市西湖区", text(a, R.id.address_text));
        assertToast("请输入详细地址！", submit);
        type(a, R.id.address_detail, "文一路1号");
        assertToast("添加地址成功", submit);
        assertTrue(a.isFinishing());
        // The new record is third in the store, after the two seeded ones; uaposition holds the
        // coordinates stored for the geocoded address.
        JsonObject added = addresses().get(2).getAsJsonObject();
        assertEquals("李四", added.get("uaname").getAsString());
        assertEquals("杭州市", added.get("uacity").getAsString());
        assertEquals("120.1551,30.2741", added.get("uaposition").getAsString());
    }

    @Test
    public void anAddressTheGeocoderCannotPlaceIsRefused() {
        Activity a = launch(AddAddressAcitivity.class);
        type(a, R.id.address_name, "李四");
        type(a, R.id.address_phone, "13600000000");
        type(a, R.id.address_detail, "中山路1号");
        // One city turn picks 宁波. With 中山路1号 the submit is refused, the screen stays open and no
        // record is added.
        pickRegion(a, 1);
        assertEquals("浙江省宁波市海曙区", text(a, R.id.address_text));
        assertToast("请输入正确地址！", a.findViewById(R.id.address_sumbit));
        assertFalse(a.isFinishing());
        assertEquals(2, addresses().size());
    }

    @Test
    public void editChangesTheAddress() {
        ListView list = (ListView) launch(GoodsAddressActivity.class).findViewById(R.id.goods_list);
        await(() -> list.getChildCount() > 0);
        Activity a = AppDriver.launch(assertOpens(AddAddressAcitivity.class, list.getChildAt(0).findViewById(R.id.goods_modify)));
        // The edit screen is prefilled from the tapped row, and its region text shows only
        // province and city. Saving keeps uacity and replaces uadetail.
        assertEquals("编辑收货地址", text(a, R.id.address_title));
        assertEquals("张三", text(a, R.id.address_name));
        assertEquals("浙江省杭州市", text(a, R.id.address_text));
        type(a, R.id.address_detail, "西湖区文三路200号");
        assertToast("编辑成功", a.findViewById(R.id.address_sumbit));
        assertTrue(a.isFinishing());
        JsonObject edited = addresses().get(0).getAsJsonObject();
        assertEquals("西湖区文三路200号", edited.get("uadetail").getAsString());
        assertEquals("杭州市", edited.get("uacity").getAsString());
    }
}
