package upstairs.android.com.salama_android.ui.activities;

import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.ServerTestBase;
import upstairs.android.com.salama_android.ui.fragments.LoadingFragment;
import upstairs.android.com.salama_android.ui.fragments.TracksDisplayFragment;
import upstairs.android.com.salama_android.ui.fragments.activitiesFragments.FillInBlanksFragment;
import upstairs.android.com.salama_android.ui.fragments.activitiesFragments.GroupingFragment;
import upstairs.android.com.salama_android.ui.fragments.activitiesFragments.MatchingFragment;
import upstairs.android.com.salama_android.ui.fragments.activitiesFragments.McqFragment;
import upstairs.android.com.salama_android.ui.fragments.activitiesFragments.MilestoneFragment;
import upstairs.android.com.salama_android.ui.fragments.activitiesFragments.TrueOrFalseFragment;
import upstairs.android.com.salama_android.ui.fragments.mainActivityFragments.LibraryFragment;

/**
 * Reaches a track as a user does: the student holds a plan, signs in, taps the course card in the
 * library and a lesson of its path. Track 1's nodes (ids 1-15 in order): milestone 1, richText,
 * mcq, trueOrFalse, matching, grouping, fillInBlanks, milestone 2, dialog, imageMap, imageSorting,
 * slider3d, quickQuestion, audioRecognition, milestone 3.
 */
public abstract class StageTestBase extends ServerTestBase {
    private static final List<String> RIGHT_MCQ = Arrays.asList("Peace", "Wahid", "Mecca");
    protected MainActivity main;
    protected TracksDisplayActivity tracks;

    /** Opens the first track; returns StageActivity showing its first node (the first milestone). */
    protected StageActivity openTrack() {
        return openTrackDoneUpTo(0);
    }

    /**
     * As openTrack, for a user who earlier answered track 1's nodes 1..lastNodeId right (saved on
     * the server as the app saves them); the track resumes at the last milestone among them.
     */
    protected StageActivity openTrackDoneUpTo(int lastNodeId) {
        return openTrack(1, 0, () -> {
            for (int id = 1; id <= lastNodeId; id++) {
                boolean milestone = id == 1 || id == 8 || id == 15;
                post("api/app/app_course_app_users/progress_nodes/create",
                        "{\"app_course_id\":1,\"node_id\":" + id + ",\"result\":\"correct\",\"score\":" + (milestone ? 0 : 10) + "}");
            }
        });
    }

    /**
     * Subscribes the student to the plan, signs in, runs before (server set-up as the signed-in
     * user, may be null), opens the plan's course from the library and taps the lesson at that
     * position of its path; returns StageActivity showing the node the track opens on.
     */
    protected StageActivity openTrack(int planId, int lesson, Runnable before) {
        server.grantSubscription("student@example.com", planId);
        main = signIn();
        if (before != null) before.run();
        waitUntil(() -> view(main, LibraryFragment.class, R.id.course_item_card) != null);
        view(main, LibraryFragment.class, R.id.course_item_card).performClick();
        tracks = next(main, TracksDisplayActivity.class);
        waitUntil(() -> lesson(lesson) != null);
        lesson(lesson).performClick();
        StageActivity stage = next(tracks, StageActivity.class);
        waitForNode(stage, null);
        return stage;
    }

    /** The lesson row at a position of the course path, once the list shows it. */
    protected View lesson(int position) {
        RecyclerView list = (RecyclerView) view(tracks, TracksDisplayFragment.class, R.id.recycler_view);
        if (list == null) return null;
        list.scrollToPosition(position);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : row.itemView.findViewById(R.id.lesson_item);
    }

    /** The fragment showing the current node. */
    protected Fragment currentNode(StageActivity stage) {
        return stage.getSupportFragmentManager().findFragmentById(R.id.stageContainer);
    }

    /** Taps continue (submitting the answer given) and returns the node shown next. */
    protected Fragment proceed(StageActivity stage) {
        Fragment before = currentNode(stage);
        tap(stage, R.id.continue_btn);
        return waitForNode(stage, before);
    }

    /** Taps the milestone's main button (start, continue or try again) and returns the node shown next. */
    protected Fragment milestoneMain(StageActivity stage) {
        return milestoneButton(stage, R.id.milestone_main_btn);
    }

    /** Taps a button of the milestone shown (e.g. its second: restart or review) and returns the node shown next. */
    protected Fragment milestoneButton(StageActivity stage, int id) {
        Fragment before = currentNode(stage);
        before.getView().findViewById(id).performClick();
        return waitForNode(stage, before);
    }

    /** Waits until another node than before shows, with no loader over it, and returns it. */
    protected Fragment waitForNode(StageActivity stage, Fragment before) {
        waitUntil(() -> {
            Fragment f = currentNode(stage);
            return f != null && f != before && f.getView() != null
                    && !(stage.getSupportFragmentManager().findFragmentById(R.id.loadingLayout) instanceof LoadingFragment);
        });
        settle();
        return currentNode(stage);
    }

    /** A view inside the first fragment of the given type in the activity (or its child fragments). */
    protected static View view(FragmentActivity a, Class<? extends Fragment> type, int id) {
        Fragment f = find(a.getSupportFragmentManager().getFragments(), type);
        return f == null || f.getView() == null ? null : f.getView().findViewById(id);
    }

    private static Fragment find(List<Fragment> fragments, Class<? extends Fragment> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return f;
            Fragment inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** The user's saved result for a track node on the server ("result" and "score"), or null. */
    protected JsonObject progress(int nodeId) {
        for (JsonElement e : results("GET", "api/app/app_course_app_users/progress_nodes", null).getAsJsonArray("progressNodes")) {
            if (e.getAsJsonObject().get("node_id").getAsInt() == nodeId) return e.getAsJsonObject();
        }
        return null;
    }

    /** The user's path nodes on the server. */
    protected JsonArray userPathNodes() {
        return results("GET", "api/app/app_user_path_nodes", null).getAsJsonArray("appUserPathNodes");
    }

    /** Sends a request to the stand-in as the signed-in user; returns the answer's "results". */
    protected JsonObject post(String path, String json) {
        return results("POST", path, json);
    }

    private JsonObject results(String method, String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Authorization", "Bearer "
                    + app().getSharedPreferences("preferences", 0).getString("user_key", ""));
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (c.getResponseCode() != 200) throw new AssertionError(path + ": " + c.getResponseCode());
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("results");
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Answers the node shown (richText, mcq, trueOrFalse, matching, grouping, fillInBlanks) right or wrong, as a user does. */
    protected void answer(Fragment node, boolean right) {
        View v = node.getView();
        if (node instanceof McqFragment) {
            ViewGroup answers = v.findViewById(R.id.answers_layout);
            for (int i = 0; i < answers.getChildCount(); i++) {
                if (RIGHT_MCQ.contains((String) answers.getChildAt(i).getTag()) == right) {
                    answers.getChildAt(i).performClick();
                    break;
                }
            }
        } else if (node instanceof TrueOrFalseFragment) {
            v.findViewById(right ? R.id.trueBox : R.id.falseBox).performClick();
        } else if (node instanceof MatchingFragment) {
            // A top word and its slot below carry the same item index as id; wrong shifts every word one slot on.
            ViewGroup up = v.findViewById(R.id.matching_up_items), down = v.findViewById(R.id.matching_down_items);
            int n = up.getChildCount();
            View[] words = new View[n];
            for (int i = 0; i < n; i++) words[i] = up.getChildAt(i);
            for (View word : words) {
                for (int j = 0; j < n; j++) {
                    View slot = down.getChildAt(j).findViewWithTag("target");
                    if (slot.getId() == (right ? word.getId() : (word.getId() + 1) % n)) drop(word, slot);
                }
            }
        } else if (node instanceof GroupingFragment) {
            // Greetings belong to the first group (page), objects to the second; wrong swaps them.
            ViewGroup pool = v.findViewById(R.id.answersLayout), pager = v.findViewById(R.id.pager);
            for (TextView word; (word = firstVisible(pool)) != null; ) {
                boolean greeting = word.getText().toString().matches("Salam|Marhaba");
                String group = greeting == right ? "group1" : "group2";
                for (int i = 0; i < pager.getChildCount(); i++) {
                    if (pager.getChildAt(i).findViewWithTag(group) != null) drop(word, pager.getChildAt(i));
                }
                if (word.getVisibility() == View.VISIBLE) throw new AssertionError("no group took " + word.getText());
            }
        } else if (node instanceof FillInBlanksFragment) {
            ViewGroup passage = v.findViewById(R.id.phrase_layout), pool = v.findViewById(R.id.draggable_layout);
            String[] words = right ? new String[]{"Marhaba", "shukran"} : new String[]{"shukran", "kitab"};
            for (int i = 0; i < words.length; i++) {
                for (int j = 0; j < pool.getChildCount(); j++) {
                    if (((TextView) pool.getChildAt(j)).getText().toString().trim().equals(words[i])) {
                        drop(pool.getChildAt(j), passage.findViewWithTag(i));
                        break;
                    }
                }
            }
        }
        settle();
    }

    private static TextView firstVisible(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i).getVisibility() == View.VISIBLE) return (TextView) g.getChildAt(i);
        }
        return null;
    }

    /** Drags a view onto a drop target: touch down on it, then the drag starts, drops on the target and ends. */
    protected static void drop(View dragged, View target) {
        dragged.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(-10000).setY(-10000)
                    .setLocalState(dragged).setResult(true).build());
        }
        // The window forgets the drop target when a drag ends, as the system's drag handling does.
        ReflectionHelpers.setField(ReflectionHelpers.callInstanceMethod(target, "getViewRootImpl"), "mCurrentDragView", null);
    }

    /** Answers every node right (taps start or continue on milestones) until a node of the type shows. */
    protected Fragment skipTo(StageActivity stage, Class<? extends Fragment> type) {
        Fragment f = currentNode(stage);
        while (!type.isInstance(f)) {
            if (f instanceof MilestoneFragment) {
                f = milestoneMain(stage);
            } else {
                answer(f, true);
                f = proceed(stage);
            }
        }
        return f;
    }
}
