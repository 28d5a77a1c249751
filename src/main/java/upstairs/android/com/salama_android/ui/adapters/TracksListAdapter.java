/*
 * Shows a course's path nodes as a numbered list where each row is either open or faded and inert.
 * onBindViewHolder makes a row open when the node has a progress entry, is a skip node, equals
 * lastPathNode, or follows a node with a progress entry. The node's own locked flag is then
 * applied last and overrides all of that. Tapping an open row calls onLessonClicked, which starts
 * ExamActivity for exam nodes and StageActivity otherwise and waits for a result. The context must
 * be a TracksDisplayActivity, because the progress lookup casts it to build a ViewModelProvider.
 */
package upstairs.android.com.salama_android.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.NodeExam;
import upstairs.android.com.salama_android.data.models.NodeTrack;
import upstairs.android.com.salama_android.data.models.responses.AppCourse;
import upstairs.android.com.salama_android.data.models.responses.AppCoursePathNode;
import upstairs.android.com.salama_android.data.models.responses.AppUserPathNode;
import upstairs.android.com.salama_android.ui.activities.ExamActivity;
import upstairs.android.com.salama_android.ui.activities.StageActivity;
import upstairs.android.com.salama_android.ui.activities.TracksDisplayActivity;
import upstairs.android.com.salama_android.viewModels.UserViewModel;

public class TracksListAdapter extends RecyclerView.Adapter<TracksListAdapter.ViewHolder> {
    private final ArrayList<AppCoursePathNode> tracks;
    private final Activity context;
    /**
     * Progress entries: a node counts as done when any entry's app_course_path_node_id equals the
     * node's id. A null or empty list makes every node count as not done.
     */
    private final ArrayList<AppUserPathNode> userPathNodes;
    /**
     * Compared with equals against each node; the matching row is open even when it has no
     * progress entry.
     */
    private final AppCoursePathNode lastPathNode;
    private final AppCourse course;

    public TracksListAdapter(Activity context, ArrayList<AppCoursePathNode> tracks,
                             AppCoursePathNode lastPathNode, ArrayList<AppUserPathNode> userPathNodes, AppCourse course) {
        this.course = course;
        this.tracks = tracks;
        this.context = context;
        this.userPathNodes = userPathNodes;
        this.lastPathNode = lastPathNode;
    }


    @Override
    public int getItemCount() {
        return tracks.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_lesson_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A lesson is open when it is done, skippable, the last reached node or follows a done lesson
        if (isLessonCompleted(position)
                || tracks.get(position).getIs_skip_node()
                || tracks.get(position).equals(lastPathNode)
                || previousLessonCompleted(position - 1)) {
            // Numbering is 1-based, so position 0 shows "1".
            holder.lessonNumber.setText(position + 1 + "");

            // Only NodeTrack and NodeExam nodes get a title and background here; a node of another
            // subtype gets neither set.
            if(tracks.get(position) instanceof NodeTrack){
                holder.trackTitle.setText(((NodeTrack) tracks.get(position)).getNodeable().getTitle());
                holder.lessonItem.setBackground(context.getResources().getDrawable(R.drawable.lesson_item_bg));
            }else if(tracks.get(position) instanceof NodeExam){
                holder.trackTitle.setText(((NodeExam) tracks.get(position)).getNodeable().getTitle());
                holder.lessonItem.setBackground(context.getResources().getDrawable(R.drawable.exam_item_bg));
            }

            holder.lessonItem.setAlpha(1f);
            // Show the pressed background while the item is touched
            holder.lessonItem.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    switch (motionEvent.getAction()) {

                        case MotionEvent.ACTION_DOWN:
                            // Picks the pressed look by comparing the current background's
                            // constant state with freshly loaded drawables: lesson rows switch to
                            // list_clicked and exam rows to list_clicked_2.
                            if(holder.lessonItem.getBackground().getConstantState()
                                    .equals(context.getResources().getDrawable(R.drawable.lesson_item_bg).getConstantState()))
                                {holder.lessonItem.setBackground(context.getResources().getDrawable(R.drawable.list_clicked));}
                            else if(holder.lessonItem.getBackground().getConstantState()
                                    .equals(context.getResources().getDrawable(R.drawable.exam_item_bg).getConstantState()))
                            {holder.lessonItem.setBackground(context.getResources().getDrawable(R.drawable.list_clicked_2));}

                              break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // On release or cancel, each pressed background is mapped back to the
                            // unpressed one it came from.
                            if(holder.lessonItem.getBackground().getConstantState()
                                    .equals(context.getResources().getDrawable(R.drawable.list_clicked).getConstantState()))
                            {holder.lessonItem.setBackground(context.getResources().getDrawable(R.drawable.lesson_item_bg));}
                            if(holder.lessonItem.getBackground().getConstantState()
                                    .equals(context.getResources().getDrawable(R.drawable.list_clicked_2).getConstantState()))
                            {holder.lessonItem.setBackground(context.getResources().getDrawable(R.drawable.exam_item_bg));}

                              break;
                    }

                    // Returning false leaves the event unconsumed, so the view's own handling
                    // still runs and the click listener below still fires.
                    return false;
                }
            });

            holder.lessonItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured when this row was bound.
                    onLessonClicked(position);
                }
            });

        } else {
            holder.lessonNumber.setText(position + 1 + "");
            if(tracks.get(position) instanceof NodeTrack){
                holder.trackTitle.setText(((NodeTrack) tracks.get(position)).getNodeable().getTitle());
                holder.lessonItem.setBackground(context.getResources().getDrawable(R.drawable.lesson_item_bg));
            }else if(tracks.get(position) instanceof NodeExam){
                holder.trackTitle.setText(((NodeExam) tracks.get(position)).getNodeable().getTitle());
                holder.lessonItem.setBackground(context.getResources().getDrawable(R.drawable.exam_item_bg));
            }
            holder.lessonItem.setAlpha(0.5f);

            // Listeners are cleared because holders are recycled and may still carry an open row's
            // handlers.
            holder.lessonItem.setOnTouchListener(null);
            holder.lessonItem.setOnClickListener(null);
        }
        // Runs after the open or closed branch, so a locked node is always faded and loses its
        // listeners, even when it would otherwise be open.
        if (tracks.get(position).getIs_locked()) {

            holder.lessonItem.setAlpha(0.5f);
            holder.lessonItem.setOnTouchListener(null);
            holder.lessonItem.setOnClickListener(null);
        }

    }

    /**
     * The new AppUserPathNode is replaced by the UserViewModel lookup by node id, so the result is
     * whatever that lookup returns. Casting context to TracksDisplayActivity throws
     * ClassCastException for any other activity.
     */
    private AppUserPathNode getCurrentAppUserPathNode(int position) {
        AppUserPathNode userPathNode = new AppUserPathNode();
        UserViewModel userViewModel = new ViewModelProvider(((TracksDisplayActivity) context)).get(UserViewModel.class);
        userPathNode = userViewModel.getUserPathNodeByNodeId(tracks.get(position).getId(), userPathNodes);

        return userPathNode;
    }

    /**
     * Linear scan of userPathNodes; returns true as soon as any entry references this node's id,
     * and false for null or empty progress.
     */
    private boolean isLessonCompleted(int position) {
        if (userPathNodes != null && !userPathNodes.isEmpty()) {
            for (AppUserPathNode appUserPathNode : userPathNodes) {
                if (appUserPathNode.getApp_course_path_node_id().equals(tracks.get(position).getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same test as isLessonCompleted, but the index is range-checked. The first row passes -1 and
     * gets false instead of an exception. Example: row 3 (index 2) is open when the node at index
     * 1 has a progress entry.
     */
    private boolean previousLessonCompleted(int position) {
        if (userPathNodes != null && !userPathNodes.isEmpty() && position >= 0 && position < tracks.size()) {
            for (AppUserPathNode appUserPathNode : userPathNodes) {
                if (appUserPathNode.getApp_course_path_node_id().equals(tracks.get(position).getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void onLessonClicked(int position) {
        // Exam nodes open ExamActivity; every other node type opens StageActivity.
        Intent intent = new Intent(context, tracks.get(position) instanceof NodeExam ? ExamActivity.class : StageActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an instance of the target activity already in the task
        // instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The whole node list is sent along with current_position, so the target activity can
        // locate this node within it.
        intent.putParcelableArrayListExtra("data", tracks);
        AppUserPathNode userPathNode = getCurrentAppUserPathNode(position);
        // Sends -1 as the id when no progress entry matches; the entry itself is still put as a
        // null Parcelable.
        intent.putExtra("userPathNodeId", userPathNode != null ? userPathNode.getId() : -1);
        intent.putExtra("userPathNode", (Parcelable) userPathNode);
        intent.putExtra("current_position", position);
        intent.putExtra("course", course);
        // Request code 0: the result comes back through the hosting activity's onActivityResult.
        context.startActivityForResult(intent, 0);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, so an id does not follow its node if the list changes.
        return position;
    }

    /**
     * Caches the title, number and the FlexboxLayout that carries each row's background, alpha and
     * listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView trackTitle, lessonNumber;
        private final FlexboxLayout lessonItem;

        public ViewHolder(View view) {
            super(view);
            trackTitle = view.findViewById(R.id.trackTitle);
            lessonNumber = view.findViewById(R.id.lesson_number);
            lessonItem = view.findViewById(R.id.lesson_item);
        }
    }
}
