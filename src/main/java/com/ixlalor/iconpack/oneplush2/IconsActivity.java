/*
 * Reads the icon names from the icon_pack string array, turns each into a drawable id and shows
 * them in a grid through the inner adapter, which reads the shared icons array. If the starting
 * intent carries the ADW pick action, a tap decodes the tapped drawable to a bitmap, returns it
 * under the extra "icon" with RESULT_OK and finishes the activity. Otherwise taps do nothing. The
 * icons array must be filled before the adapter is set, because every adapter method indexes it.
 */
package com.ixlalor.iconpack.oneplush2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/** Shows every icon of the pack; started by a launcher with ACTION_PICK_ICON, a tap returns that icon. */
public class IconsActivity extends Activity {
    private static final String ACTION_PICK_ICON = "org.adw.launcher.icons.ACTION_PICK_ICON";

    private int[] icons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icon_picker);

        String[] names = getResources().getStringArray(R.array.icon_pack);
        icons = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            // getIdentifier yields 0 for a name that has no drawable in this package, and that 0
            // is stored as is.
            icons[i] = getResources().getIdentifier(names[i], "drawable", getPackageName());
        }

        GridView grid = (GridView) findViewById(R.id.icon_grid);
        grid.setAdapter(new IconAdapter());
        // The listener is attached only in pick mode, so an activity opened from the home screen
        // keeps its default result and stays open on a tap.
        if (ACTION_PICK_ICON.equals(getIntent().getAction())) {
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent result = new Intent();
                    // The grid position indexes icons directly, because the adapter presents the
                    // array in its own order.
                    result.putExtra("icon", BitmapFactory.decodeResource(getResources(), icons[position]));
                    setResult(RESULT_OK, result);
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.icons, menu);
        return true;
    }

    private class IconAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return icons.length;
        }

        @Override
        public Object getItem(int position) {
            return icons[position];
        }

        @Override
        public long getItemId(int position) {
            // The item id is the drawable resource id itself, so the grid's getItemIdAtPosition
            // returns that id.
            return icons[position];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells come from this adapter, which only ever creates ImageViews, so the
            // cast holds.
            ImageView view = (ImageView) convertView;
            if (view == null) {
                view = new ImageView(IconsActivity.this);
                view.setAdjustViewBounds(true);
            }
            view.setImageResource(icons[position]);
            return view;
        }
    }
}
