/*
 * A Robolectric test of adding a delivery address, starting from the address list. It checks the
 * refusal for each empty field in turn, picks the province, city and district through three
 * chained area screens, then saves and checks the record in the server store.
 */
package com.pribero.aipingke.activity.store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ActEditAddressTest {

    /** From the address list, a new address: each empty field is refused, the area comes from the bundled region list, the save reaches the server. */
    @Test
    public void addsAnAddressWithTheBundledRegions() {
        ServerStandIn s = Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        ActShippingAddress list = Robolectric.buildActivity(ActShippingAddress.class).setup().get();
        Host.tap(list.findViewById(R.id.tv_address));
        // The controller is kept so the edit screen can be paused and resumed after the area is
        // picked.
        ActivityController<ActEditAddress> c = Robolectric.buildActivity(ActEditAddress.class, shadowOf(list).getNextStartedActivity()).setup();
        ActEditAddress edit = c.get();
        // Each save attempt is refused with a toast for the first empty field, in this order:
        // name, phone, detail, then the city and district.
        Host.tap(edit.findViewById(R.id.tv_save_address));
        assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.et_user_name)).setText("王女士");
        Host.tap(edit.findViewById(R.id.tv_save_address));
        assertEquals("请填写收货人电话", ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.et_phone_num)).setText("13900000002");
        Host.tap(edit.findViewById(R.id.tv_save_address));
        assertEquals("请填写收货人详细地址", ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.et_address_detail)).setText("天河路2号");
        Host.tap(edit.findViewById(R.id.tv_save_address));
        assertEquals("请选收货人的城市、地区", ShadowToast.getTextOfLatestToast());

        Host.tap(edit.findViewById(R.id.rl_addre));
        // The area screen is opened with a request for its result, and each pick leads to the next
        // level's screen.
        ActStoreArea p1 = Robolectric.buildActivity(ActStoreArea.class, shadowOf(edit).getNextStartedActivityForResult().intent).setup().get();
        StorePageTest.pick(p1, "广东");
        ActStoreArea p2 = StoreSteps.next(p1, ActStoreArea.class);
        StorePageTest.pick(p2, "广州市");
        ActStoreArea p3 = StoreSteps.next(p2, ActStoreArea.class);
        StorePageTest.pick(p3, "天河区");
        // The picked area only shows on the edit screen after this pause and resume cycle.
        c.pause().resume();
        assertEquals("广东 广州市 天河区", ((TextView) edit.findViewById(R.id.tv_address)).getText().toString());
        Host.tap(edit.findViewById(R.id.tv_save_address));
        // The edit screen closes once the save is done, which is why the test waits for it to
        // finish before reading the success toast.
        Host.waitFor(edit::isFinishing);
        assertEquals("添加地址成功", ShadowToast.getTextOfLatestToast());
        JSONObject a = s.store().find("addresses", "name", "王女士");
        assertEquals("1", a.getString("uid"));
        assertEquals("13900000002", a.getString("mobile"));
        // The stored district id and names come from the bundled region list. The city is stored
        // as 广州, so the three names join to 广东广州天河区.
        assertEquals("440106", a.getString("district_id"));
        assertEquals("广东广州天河区", a.getString("province") + a.getString("city") + a.getString("district"));
    }
}
