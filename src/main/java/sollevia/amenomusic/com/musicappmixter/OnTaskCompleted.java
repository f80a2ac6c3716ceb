/*
 * Callback through which AsyncTaskSearch hands its parsed tracks to the waiting activity.
 */
package sollevia.amenomusic.com.musicappmixter;

import java.util.ArrayList;

public interface OnTaskCompleted {
    void onTaskCompleted(ArrayList<Track> trackArrayList);
}
