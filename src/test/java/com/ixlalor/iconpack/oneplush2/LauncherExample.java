/*
 * run works in three ordered steps and prints each one. It finds the pack through the THEMES
 * query. It parses the pack's appfilter.xml into a map. It then drives the found activity twice,
 * once opened as a person would and once in pick mode. The map holds two kinds of keys: the
 * component strings of item tags, and the tag names of tags starting with "icon". The Resources of
 * the found package are reused at the end to name the drawable behind the picked bitmap.
 */
package com.ixlalor.iconpack.oneplush2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.widget.GridView;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

/**
 * Stands in for a launcher, the host program of an icon pack that this machine lacks: it finds the pack,
 * reads its appfilter.xml for the components given in -Dcomponents=, opens it as a person does and asks it
 * for the icon in cell -Dpick=. Run it with: mvn -q test -Dtest=LauncherExample -Dcomponents=... -Dpick=N
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherExample {
    @Test
    public void run() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ResolveInfo pack = null;
        // At least one activity must answer THEMES, since pack is dereferenced right after the
        // loop. If several answer, the last one printed is used.
        for (ResolveInfo found : pm.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0)) {
            System.out.println("pack: " + found.activityInfo.packageName + " \"" + found.loadLabel(pm) + "\"");
            pack = found;
        }
        String packageName = pack.activityInfo.packageName;

        Resources resources = pm.getResourcesForApplication(packageName);
        XmlResourceParser parser = resources.getXml(resources.getIdentifier("appfilter", "xml", packageName));
        Map<String, String> appfilter = new HashMap<>();
        // The pull parser is stepped event by event until END_DOCUMENT, and only start tags are
        // acted on.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                // For example, an item with component "ComponentInfo{a/b}" and drawable "x" maps
                // that exact component string to "x".
                appfilter.put(parser.getAttributeValue(null, "component"), parser.getAttributeValue(null, "drawable"));
            } else if (event == XmlPullParser.START_TAG && parser.getName().startsWith("icon")) {
                // Tags such as iconback, iconmask and iconupon are keyed by their own tag name and
                // map to their img1 value, which the fallback message below reads.
                appfilter.put(parser.getName(), parser.getAttributeValue(null, "img1"));
            }
        }
        // With no -Dcomponents, the empty default splits into one empty string, so a single lookup
        // of "ComponentInfo{}" still runs and is printed.
        for (String component : System.getProperty("components", "").split(",")) {
            // Each entry must be written as package/class, because it is wrapped in
            // ComponentInfo{...} to match the appfilter keys exactly.
            String drawable = appfilter.get("ComponentInfo{" + component + "}");
            System.out.println(component + ": " + (drawable != null ? "drawable " + drawable
                    : "not in the appfilter, falls back to iconback " + appfilter.get("iconback") + ", iconmask "
                            + appfilter.get("iconmask") + ", iconupon " + appfilter.get("iconupon")));
        }

        // The activity class is loaded by the name the package manager resolved. asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> activity = Class.forName(pack.activityInfo.name).asSubclass(Activity.class);
        Activity opened = Robolectric.buildActivity(activity, new Intent(Intent.ACTION_MAIN)).setup().get();
        GridView grid = (GridView) opened.findViewById(R.id.icon_grid);
        System.out.println("opened: the grid shows " + grid.getAdapter().getCount() + " icons");

        // A second, separate instance is started with the pick action, since only that action
        // makes a tap set a result.
        Activity picker = Robolectric.buildActivity(activity,
                new Intent("org.adw.launcher.icons.ACTION_PICK_ICON")).setup().get();
        grid = (GridView) picker.findViewById(R.id.icon_grid);
        // Integer.getInteger reads the system property and falls back to 0 when it is absent or
        // not a number.
        int pick = Integer.getInteger("pick", 0);
        grid.performItemClick(grid.getAdapter().getView(pick, null, grid), pick, grid.getItemIdAtPosition(pick));
        int result = shadowOf(picker).getResultCode();
        Bitmap icon = shadowOf(picker).getResultIntent().getParcelableExtra("icon");
        // The result code is printed by name only for RESULT_OK. Any other code is printed as its
        // integer value.
        System.out.println("picked cell " + pick + ": result " + (result == Activity.RESULT_OK ? "RESULT_OK" : result)
                + ", icon from drawable " + resources.getResourceEntryName(shadowOf(icon).getCreatedFromResId()));
    }
}
