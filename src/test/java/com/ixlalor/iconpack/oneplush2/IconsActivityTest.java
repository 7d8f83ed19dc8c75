/*
 * Robolectric tests drive IconsActivity through the action of its starting intent. start builds
 * and fully sets up an instance, and tap simulates a grid click at a position. Started with
 * ACTION_MAIN, the grid must count one cell per icon_pack name, a tap must neither finish the
 * activity nor set a result, and the options menu must inflate. Started with the pick action, the
 * returned bitmap must trace back to the icon_pack name at the tapped position.
 */
package com.ixlalor.iconpack.oneplush2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Menu;
import android.widget.GridView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class IconsActivityTest {
    private static IconsActivity start(String action) {
        // setup() carries the activity through create, start and resume, so the grid and its
        // adapter exist when the activity is returned.
        return Robolectric.buildActivity(IconsActivity.class, new Intent(action)).setup().get();
    }

    private static void tap(IconsActivity activity, int position) {
        GridView grid = (GridView) activity.findViewById(R.id.icon_grid);
        // performItemClick needs a view. One is built fresh from the adapter with no recycled
        // view, and the id is the drawable id from getItemId.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, grid.getItemIdAtPosition(position));
    }

    @Test
    public void openedFromTheHomeScreenItBrowsesEveryIcon() {
        IconsActivity activity = start(Intent.ACTION_MAIN);
        GridView grid = (GridView) activity.findViewById(R.id.icon_grid);
        assertEquals(activity.getResources().getStringArray(R.array.icon_pack).length, grid.getAdapter().getCount());

        tap(activity, 1);
        ShadowActivity shadow = shadowOf(activity);
        assertFalse(activity.isFinishing());
        // RESULT_CANCELED is what an activity reports when setResult was never called.
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        assertNull(shadow.getResultIntent());

        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertNotNull(menu.findItem(R.id.action_settings));
    }

    @Test
    public void askedByALauncherItReturnsTheTappedIcon() {
        IconsActivity activity = start("org.adw.launcher.icons.ACTION_PICK_ICON");
        // Index 5 requires the icon_pack array to hold at least six names.
        String name = activity.getResources().getStringArray(R.array.icon_pack)[5];

        tap(activity, 5);
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Bitmap icon = shadow.getResultIntent().getParcelableExtra("icon");
        // The Robolectric shadow records the resource id a bitmap was decoded from, so its entry
        // name identifies the drawable that was returned.
        assertEquals(name, activity.getResources().getResourceEntryName(shadowOf(icon).getCreatedFromResId()));
    }
}
