/*
 * Checks the pack's resources against the code and the manifest. Every constant generated in R
 * must resolve back to its own name and type. Each of three launcher actions must resolve to
 * exactly one activity, IconsActivity. Every drawable named in appfilter.xml must exist. The
 * context and resources fields come from the Robolectric application and are created per test
 * instance.
 */
package com.ixlalor.iconpack.oneplush2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    @Test
    public void everyIdOfRNamesItsOwnResource() throws Exception {
        // Each nested class of R stands for one resource type, and its simple name must equal the
        // type name that the id resolves to. The fields are static, hence getInt(null).
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                int id = field.getInt(null);
                assertEquals(field.getName(), resources.getResourceEntryName(id));
                // The field name is the assertion message, so a failure names the constant whose
                // type does not match.
                assertEquals(field.getName(), type.getSimpleName(), resources.getResourceTypeName(id));
            }
        }
    }

    @Test
    public void launchersFindThePack() {
        for (String action : new String[] {"org.adw.launcher.THEMES", "com.anddoes.launcher.THEME",
                "org.adw.launcher.icons.ACTION_PICK_ICON"}) {
            List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(new Intent(action), 0);
            // The count must be exactly one per action, so a second activity answering the same
            // action also fails.
            assertEquals(action, 1, found.size());
            assertEquals(IconsActivity.class.getName(), found.get(0).activityInfo.name);
        }
    }

    @Test
    public void everyDrawableOfTheAppfilterIsInThePack() throws Exception {
        XmlResourceParser parser = resources.getXml(R.xml.appfilter);
        int named = 0;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // Everything except start tags is skipped, and so is the root resources element.
            if (event != XmlPullParser.START_TAG || parser.getName().equals("resources")) {
                continue;
            }
            // item tags name their drawable in the drawable attribute, and every other tag, such
            // as iconback, names it in img1.
            String drawable = parser.getAttributeValue(null, parser.getName().equals("item") ? "drawable" : "img1");
            // getIdentifier gives 0 for an unknown name, and the drawable name is the message that
            // identifies it.
            assertNotEquals(drawable, 0, resources.getIdentifier(drawable, "drawable", context.getPackageName()));
            named++;
        }
        // At least four entries are required, so an empty appfilter cannot pass the loop without
        // checking anything.
        assertTrue(named > 3);
    }
}
