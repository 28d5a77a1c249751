/*
 * Holds one map spot (position, on/off state, drawable resource id, display names) and turns its
 * drawable into a bitmap that it keeps until recycled. createBitmap must run before recycleBitmap
 * has anything to release. The static helpers give the fixed list of spot names and pick a spot
 * whose name equals a skill's name.
 */
package upstairs.android.com.salama_android.data.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class MapLocation {

    private PointF position;
    /**
     * Plain on/off flag; getLocationByPlaceName clears it on each spot it visits.
     */
    private boolean state;
    private int activeDrawable;
    private Bitmap bitmap;
    private String name;
    private String title;
    private Context context;

    public MapLocation(Context context) {
        this.context = context;
    }

    public MapLocation(Context context, PointF position, boolean state, int activeDrawable, String name, String title) {
        this.context = context;
        this.position = position;
        this.state = state;
        this.activeDrawable = activeDrawable;
        this.name = name;
        this.title = title;
    }

    /**
     * Needs a non-null context and a decodable resource id, because decodeResource returns null on
     * failure and getWidth would then throw. The scaled copy keeps the same size and is stored in
     * bitmap so recycleBitmap can free it.
     */
    public Bitmap createBitmap() {
        Bitmap map = BitmapFactory.decodeResource(context.getResources(), activeDrawable);
        bitmap = Bitmap.createScaledBitmap(map, map.getWidth(), map.getHeight(), true);
        return bitmap;
    }

    public static ArrayList<MapLocation> initializeLocations(Context context) {
        ArrayList<MapLocation> allLocations = new ArrayList<>();
        return allLocations;
    }

    public static ArrayList<String> getLocationsNames() {
        ArrayList<String> names = new ArrayList<>();
        names.add("house");
        names.add("mosque");
        names.add("school");
        names.add("garden");
        names.add("grandpa");
        names.add("street");

        return names;
    }

    /**
     * Tries skills in order and returns the first spot whose name equals a skill's name, or null
     * if there is none or skills is empty. Each spot checked before the match has its state set to
     * false; spots after it are left alone. Every spot name must be non-null.
     */
    public static MapLocation getLocationByPlaceName(List<Skill> skills, ArrayList<MapLocation> locations) {
        for (Skill skill : skills) {
            for (MapLocation location : locations) {
                location.setState(false);
                if (location.getName().equals(skill.getName())) return location;
            }
        }
        return null;
    }

    public void recycleBitmap() {
        // Skips the call when no bitmap was made or it was already recycled.
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }
}
