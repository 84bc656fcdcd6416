/*
 * Hosts PolicyFragment in a bare FragmentActivity to check the policy list. Type 1 and type 2 each
 * show one row for the same product. The type 2 row reads as expired and gets a different status
 * color and a drawable background. A row click opens PolicyDetailActivity with the policy id. A
 * row view recycled from the expired list loses that styling when it is bound to a valid policy.
 */
package com.galrera;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrera.view.PolicyOrder.PolicyDetailActivity;
import com.galrera.view.fragment.PolicyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PolicyTest {

    /**
     * JUnit creates a new test instance per test, so each test gets its own empty host activity.
     */
    private final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    private ListView policies(int type) {
        PolicyFragment fragment = PolicyFragment.newInstance(type);
        // commitNow attaches the fragment synchronously, so getView is non-null right away;
        // replacing the same container swaps out the fragment from any earlier call.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return (ListView) fragment.getView().findViewById(R.id.policy_list);
    }

    @Test
    public void overdueRowStyledApartAndRowOpensDetail() throws Exception {
        // Sized 3 so it can be indexed directly by type 1 and 2; index 0 is unused.
        TextView[] state = new TextView[3];
        for (int type = 1; type <= 2; type++) {
            ListView list = policies(type);
            assertEquals(1, list.getAdapter().getCount());
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("保驾护航两全保险", ((TextView) row.findViewById(R.id.product_name)).getText().toString());
            state[type] = (TextView) row.findViewById(R.id.tv_status);
        }
        assertEquals("生效中", state[1].getText().toString());
        assertEquals("已过期", state[2].getText().toString());
        assertNotEquals(state[1].getCurrentTextColor(), state[2].getCurrentTextColor());
        assertNull(state[1].getBackground());
        // getCreatedFromResId shows which drawable resource the background was inflated from.
        assertEquals(R.drawable.policy_overdue_bg, shadowOf(state[2].getBackground()).getCreatedFromResId());

        ListView list = policies(2);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PolicyDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The default of 0 separates a missing extra from the expected policy id 1.
        assertEquals(1, intent.getIntExtra("POLICY_ID", 0));
        PolicyDetailActivity detail = Robolectric.buildActivity(PolicyDetailActivity.class, intent).setup().get();
        assertEquals("保单编号：1", ((TextView) detail.findViewById(R.id.policy_id_text)).getText().toString());
    }

    @Test
    public void rowReusedForAValidPolicyLosesTheOverdueStyle() {
        // Inflated with no parent, this expired row serves later as the convertView carrying
        // overdue styling into the valid list.
        View expired = policies(2).getAdapter().getView(0, null, null);
        ListView valid = policies(1);
        View fresh = valid.getAdapter().getView(0, null, valid);
        // Passing the expired row as convertView mimics ListView recycling, so the adapter must
        // reset colors and background, not only the text.
        View reused = valid.getAdapter().getView(0, expired, valid);
        for (int id : new int[]{R.id.tv_status, R.id.policy_number}) {
            // Both the status and the policy number must match the colors of a freshly inflated
            // row.
            assertEquals(((TextView) fresh.findViewById(id)).getCurrentTextColor(), ((TextView) reused.findViewById(id)).getCurrentTextColor());
        }
        assertNull(reused.findViewById(R.id.tv_status).getBackground());
    }
}
