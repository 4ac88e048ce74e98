/*
 * Runs a timed Spanning Tree Protocol exercise. A generated topology image is shown; the player
 * taps a switch to give each of its ports a role and long-presses a switch to mark the root
 * bridge. An answer counts only when every chosen role matches the expected state and the marked
 * switch matches the solution. A touch-down maps the press to a 1-based switch index, which the
 * click and long-click listeners then use, and each switch dialog checks the answer when it
 * closes. A countdown rebuilt in onResume and cancelled in onPause limits the round; at the end
 * the score is recorded and an after-game dialog offers sharing, a new game or leaving.
 */
package eu.dalsato.netknown;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.AppEventsLogger;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphPlace;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusShare;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import eu.dalsato.netknown.stp.StpImageEditor;
import eu.dalsato.netknown.stp.StpPortRoles;
import eu.dalsato.netknown.stp.StpQuestion;
import eu.dalsato.netknown.stp.StpQuestionGenerator;
import eu.dalsato.netknown.stp.StpSwitchPositions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StpActivity extends SherlockFragmentActivity implements View.OnTouchListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Connected in onResume and disconnected in onPause. It is connected again after the share
     * intent returns and after a suspension.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Request code used to start the Google+ share intent. onActivityResult matches it to clear
     * mIntentInProgress and reconnect the client.
     */
    private static final int RC_SIGN_IN = 0;

    /**
     * Built once in onCreate and not cancelable, so it closes only through its own buttons or when
     * the state is saved.
     */
    private AlertDialog mAlertDialogAfterGame;

    private TextView mChronoTv;
    private TextView mTaskNumberTv;
    private TextView mScoreTv;
    private ImageView mTopologyImageView;


    /**
     * Replaced in onResume and startGame with a new timer that starts from mTimerSeconds, because
     * a CountDownTimer cannot be resumed once it is cancelled.
     */
    private CountDownTimer mTimer;
    private Button facebookShareButton;
    private Button googlePlusShareButton;

    /**
     * Opened in onCreate and again in onResume, and closed in onPause.
     */
    private ScoreDataSource mDatasource;

    private StpQuestionGenerator mStpQuestionGenerator;

    /**
     * The picture currently on screen, including the player's marks. Each child click in a switch
     * dialog draws onto a bitmap created from it.
     */
    private Bitmap mImageBitmap;
    /**
     * The unmarked question image. A long-press rebuilds the display from it so that only the
     * newly marked switch is highlighted.
     */
    private Bitmap mOriginalQuestionBitmap;

    /**
     * Receives the activity's lifecycle calls and results so the Facebook session and share
     * dialogs follow the activity.
     */
    private UiLifecycleHelper uiHelper;

    private GraphUser user;
    private GraphPlace place;
    private List<GraphUser> tags;
    /**
     * Set once in onCreate. It decides whether a Facebook post goes through the native share
     * dialog or needs an open session with publish permission.
     */
    private boolean canPresentShareDialog;
    private static final String PERMISSION = "publish_actions";
    private final String PENDING_ACTION_BUNDLE_KEY = "eu.dalsato.netknown:PendingAction";
    /**
     * The Facebook action waiting for a session or a permission. It is saved by name in the bundle
     * and restored with valueOf in onCreate.
     */
    private PendingAction pendingAction = PendingAction.NONE;
    /**
     * Sends every session state change to onSessionStateChange, which runs or drops the pending
     * action.
     */
    private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            onSessionStateChange(session, state, exception);
        }
    };

    private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
        @Override
        public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
        }

        @Override
        public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
        }
    };
    /*
 *
 * TIMERS AND POINTS
 *
 */
    private long mSetTimerSeconds = 240000L;
    /**
     * Time left in milliseconds, not seconds: mSetTimerSeconds is 240000, which is four minutes.
     * onTick updates it, it is saved in the bundle, and the next timer starts from it.
     */
    private long mTimerSeconds = mSetTimerSeconds;
    /**
     * Number of tasks solved this round. The task label shows this value plus one, the task in
     * progress.
     */
    private int mGoodPoints = 0;
    /**
     * Goes up by 10 for each correct answer. countTheScore clamps it at zero before it is
     * displayed, recorded or shared.
     */
    private int mScore = 0;
    /*
 *
 * SWITCHES
 *
 */
    private List<ArrayList<String>> mAllPorts = new ArrayList<ArrayList<String>>();
    /**
     * Expected role of each port. The outer index is the zero-based switch and the inner index
     * matches the port's position in mAllPorts.
     */
    private List<ArrayList<String>> mAllPortsStates = new ArrayList<ArrayList<String>>();
    /**
     * Roles the player has picked, shaped exactly like mAllPorts. updateQuestion fills it with one
     * empty entry per port so checkStates can index all three lists together.
     */
    private List<ArrayList<String>> mAllPortsChosenStates = new ArrayList<ArrayList<String>>();
    /**
     * One dialog per switch, in switch order, so index touchResult - 1 opens the dialog of the
     * touched switch.
     */
    private List<AlertDialog> mAlertDialogsList = new ArrayList<AlertDialog>();
    /**
     * Only 3 and 4 have hit-rectangle tables in getTouchResult. updateQuestion refreshes the value
     * from the generator.
     */
    private int mSwitchCount = 3;
    /**
     * 1-based index of the switch under the last touch-down, or 0 when the touch hit no switch.
     * Click and long-press do nothing while it is 0.
     */
    private int mTouchResult;
    /**
     * 1-based switch index chosen by long-press, or -1 before any long-press on the current
     * question (updateQuestion clears it). It is compared with
     * the solution as "SW" + this value.
     */
    private int mMarkedRootBridge = -1;
    /**
     * Comes from the question and is handed to every StpImageEditor. It is saved as a
     * Serializable, so the restored map is cast back.
     */
    private Map<String,int[]> positionsMap;

    /**
     * Root-bridge answer in the form "SW" followed by the 1-based switch number, matching the
     * dialog titles.
     */
    private String mSolution;

    /*
     *
     * EXPANDABLE LIST VIEW
     *
     */
    private List<String> mGroupList;
    /**
     * Scratch list that loadChild rebuilds before each entry goes into mPortCollection, so every
     * group gets its own list.
     */
    private List<String> mChildList;
    /**
     * Maps each group label ("port - role") to its child roles. Because the label contains the
     * role, the map is rebuilt whenever a role changes.
     */
    private Map<String, List<String>> mPortCollection;
    /**
     * Marks the round's score as already recorded, so timerOnFinish records it only once.
     * resetScore clears it when a new game starts.
     */
    private boolean mAdWasShown = false;
    /**
     * True by default so onPostCreate loads a question on first launch. updateQuestion sets it
     * false, and the bundle keeps that so a restore does not replace the current question.
     */
    private boolean mIsSolved = true;
    /**
     * Passed to the question generator on each new question. goodAnswer sets it true.
     */
    private boolean mRightAnswer = false;
    /**
     * Set when a Google+ connection failure has a resolution, and cleared when the RC_SIGN_IN
     * result returns.
     */
    private boolean mIntentInProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		/*
		 *
		 * FB
		 *
		 */
        uiHelper = new UiLifecycleHelper(this, callback);
        // The helper has to get the saved state before anything else uses the Facebook session.
        uiHelper.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
            // The name was written in onSaveInstanceState, so valueOf turns it back into the same
            // constant.
            pendingAction = PendingAction.valueOf(name);
        }

        setContentView(R.layout.stp_activity);

        /*
         *
         * SHERLOCK
         *
         */
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        View customNav = LayoutInflater.from(this).inflate(R.layout.custom_view, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);

        // Places the inflated custom action-bar view at the right edge, centred vertically.
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        getSupportActionBar().setCustomView(customNav, params);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        /*
         *
         * DATABASE
         *
         */
        mDatasource = new ScoreDataSource(this);
        // Opened here and again in every onResume. onPause closes it.
        mDatasource.open();


        /*
         *
         * FINDVIEWS
         *
         */
        mChronoTv = (TextView) findViewById(R.id.chronoText);
        mScoreTv = (TextView) findViewById(R.id.scoreText);
        mTaskNumberTv = (TextView) findViewById(R.id.taskNumberTextView);
        mTopologyImageView = (ImageView) findViewById(R.id.imageView1);
        // The touch listener returns false, so the click and long-click listeners below still fire
        // after it has stored mTouchResult.
        mTopologyImageView.setOnTouchListener(this);
        mTopologyImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mTouchResult is 1-based. A tap on switch 2 opens mAlertDialogsList entry 1.
                if (v.getId() == R.id.imageView1 && mTouchResult != 0) {
                    showSwitchDialog(mTouchResult);
                }
            }
        });
        mTopologyImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (v.getId() == R.id.imageView1 && mTouchResult != 0) {
                    // The editor gets the zero-based switch index and a bitmap created from the
                    // unmarked question image, plus the current chosen states and positions so
                    // they can be redrawn.
                    StpImageEditor mStpImageEditor = new StpImageEditor(getResources(), mSwitchCount, mTouchResult - 1, Bitmap.createBitmap(mOriginalQuestionBitmap));
                    mStpImageEditor.setmAllPorts(mAllPorts);
                    mStpImageEditor.setmAllPortsChosenStates(mAllPortsChosenStates);
                    mStpImageEditor.setPositionsMap(positionsMap);
                    mStpImageEditor.redrawHostname(mSwitchCount);
                    mStpImageEditor.redrawCircles();
                    mImageBitmap = mStpImageEditor.getImageBitmap();
                    mTopologyImageView.setImageBitmap(mImageBitmap);
                    // Stores the 1-based index, so long-pressing switch 3 means the solution must
                    // be "SW3". The answer is checked right away, since marking the root may be
                    // the last step.
                    mMarkedRootBridge = mTouchResult;
                    checkBoth();
                    return true;
                }
                return false;
            }
        });

        /*
         *
         * LISTS
         *
         */
        mStpQuestionGenerator = new StpQuestionGenerator(StpQuestionGenerator.EASY, getResources());


        /*
         *
         * ALERT DIALOGS
         *
         */
        mAlertDialogAfterGame = new AlertDialog.Builder(this)
                .setView(getLayoutInflater().inflate(R.layout.dialog_after_game, null))
                .setCancelable(false)
                .create();

        // Checked once here and used later by performPublish and postStatusUpdate.
        canPresentShareDialog = FacebookDialog.canPresentShareDialog(this, FacebookDialog.ShareDialogFeature.SHARE_DIALOG);

        // Only built here; the connection is opened in onResume.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .build();
        Toast.makeText(this,"Don't forget to mark root bridge by long-pressing it",Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the Facebook helper finish any share dialog that returned a result, before the
        // Google+ request code is checked.
        uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
        // Returning from the share intent ends the resolution in progress and opens the connection
        // again if it is not already connecting.
        if (requestCode == RC_SIGN_IN) {
            mIntentInProgress = false;
            if (!mGoogleApiClient.isConnecting()) {
                mGoogleApiClient.connect();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mDatasource.open();

        // Counts down only the time that was left, so pausing and resuming keeps the remaining
        // time. After timerOnFinish has set mTimerSeconds to 0, this timer finishes at once.
        mTimer = new CountDownTimer(mTimerSeconds, 1000) {
            public void onTick(long millisUntilFinished) {
                mTimerSeconds = millisUntilFinished;
                // For 125000 ms left: seconds = 125 % 60 = 5, which is padded to "05", and minutes
                // = 125000 / 60000 = 2, so the label reads "2:05".
                int secondsInt = (int) (millisUntilFinished / 1000 % 60);
                String secondsString = new String();
                if (secondsInt >= 0 && secondsInt <= 9)
                    secondsString = "0" + Integer.toString(secondsInt);
                else
                    secondsString = Integer.toString(secondsInt);
                mChronoTv.setText(Long.toString(millisUntilFinished / 60000 % 60) + ":" + secondsString);
            }

            public void onFinish() {
                timerOnFinish();
            }
        };
        mTimer.start();

        uiHelper.onResume();
        AppEventsLogger.activateApp(this);
        // Opened again on every resume because onPause disconnects it.
        mGoogleApiClient.connect();
    }

    @Override
    public void onPause() {
        mDatasource.close();
        // Stops the countdown while the activity is not visible. mTimerSeconds keeps the last tick
        // for the next onResume.
        mTimer.cancel();
        super.onPause();
        uiHelper.onPause();
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        /*
         *
         * TIME AND SCORE
         *
         */
        savedInstanceState.putLong("time", mTimerSeconds);
        savedInstanceState.putInt("goodPoints", mGoodPoints);
        savedInstanceState.putInt("score", mScore);
        savedInstanceState.putBoolean("isSolved",mIsSolved);
        // Stores whether the after-game dialog is open at this moment, read back into mAdWasShown
        // on restore.
        savedInstanceState.putBoolean("adIsShown",mAlertDialogAfterGame.isShowing());
        if (mAlertDialogAfterGame != null) {
            // Open dialogs are dismissed because their windows cannot outlive the activity. The
            // question state below is what gets saved instead.
            if (mAlertDialogAfterGame.isShowing()) {
                mAlertDialogAfterGame.dismiss();
            }
        }
        /*
         *
         * QUESTION
         *
         */
        savedInstanceState.putInt("switchCount", mSwitchCount);
        savedInstanceState.putParcelable("image", mImageBitmap);
        savedInstanceState.putParcelable("originalImage", mOriginalQuestionBitmap);
        savedInstanceState.putString("solution", mSolution);
        savedInstanceState.putInt("markedRootBridge",mMarkedRootBridge);
        // One bundle key per switch, such as "port0" and "port1", for each of the three lists.
        // This count tells the restore how many to read back.
        savedInstanceState.putInt("allPortSize", mAllPorts.size());
        for (int i = 0; i < mAllPorts.size(); i++) {
            savedInstanceState.putStringArrayList("port" + i, mAllPorts.get(i));
        }
        for (int i = 0; i < mAllPortsStates.size(); i++) {
            savedInstanceState.putStringArrayList("portState" + i, mAllPortsStates.get(i));
        }
        for (int i = 0; i < mAllPortsChosenStates.size(); i++) {
            savedInstanceState.putStringArrayList("portChosenState" + i, mAllPortsChosenStates.get(i));
        }
        savedInstanceState.putSerializable("positionsMap",(Serializable) positionsMap);
        // Dismissing the open switch dialog fires its dismiss listener, so the answer is checked
        // once more before the state is saved.
        for (int i = 0; i < mAlertDialogsList.size(); i++) {
            if (mAlertDialogsList.get(i) != null) {
                if (mAlertDialogsList.get(i).isShowing()) {
                    mAlertDialogsList.get(i).dismiss();
                    break;
                }
            }
        }
        uiHelper.onSaveInstanceState(savedInstanceState);
        // Saved by name so onCreate can rebuild the enum with valueOf.
        savedInstanceState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

		/*
		 *
		 * TIME AND SCORE
		 *
		 */
        mTimerSeconds = savedInstanceState.getLong("time");
        mGoodPoints = savedInstanceState.getInt("goodPoints");
        // Shows the number of the task in progress, which is one more than the tasks solved.
        mTaskNumberTv.setText("Task " + Integer.toString(mGoodPoints + 1));
        mScore = savedInstanceState.getInt("score");
        // Gets the after-game dialog's showing state as saved in onSaveInstanceState.
        mAdWasShown = savedInstanceState.getBoolean("adIsShown");
        mIsSolved = savedInstanceState.getBoolean("isSolved");
        // Restores the root-bridge mark, so a restored question does not need to be marked again.
        mMarkedRootBridge = savedInstanceState.getInt("markedRootBridge");
        mSwitchCount = savedInstanceState.getInt("switchCount");
        mScoreTv.setText(formatScore());
        /*
		 *
		 * QUESTION
		 *
		 */
        mImageBitmap = (Bitmap) savedInstanceState.getParcelable("image");
        mOriginalQuestionBitmap = (Bitmap) savedInstanceState.getParcelable("originalImage");
        // Shows the marked picture as it was. The unmarked original is kept for later
        // long-presses.
        mTopologyImageView.setImageBitmap(mImageBitmap);
        mSolution = savedInstanceState.getString("solution");
        mAllPorts.clear();
        // The same "allPortSize" count is used for all three lists, which keeps them parallel just
        // as they were when saved.
        for (int i = 0; i < savedInstanceState.getInt("allPortSize"); i++) {
            mAllPorts.add(savedInstanceState.getStringArrayList("port" + i));
        }
        mAllPortsStates.clear();
        for (int i = 0; i < savedInstanceState.getInt("allPortSize"); i++) {
            mAllPortsStates.add(savedInstanceState.getStringArrayList("portState" + i));
        }
        positionsMap = (Map<String,int[]>) savedInstanceState.getSerializable("positionsMap");
        mAllPortsChosenStates.clear();
        for (int i = 0; i < savedInstanceState.getInt("allPortSize"); i++) {
            mAllPortsChosenStates.add(savedInstanceState.getStringArrayList("portChosenState" + i));
        }

        // Dialogs are not saved in the bundle, so one per switch is built again from the restored
        // mSwitchCount.
        updateAlertDialogs();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onRestoreInstanceState. A restored unsolved question has mIsSolved false and
        // is kept; otherwise a new question is loaded.
        if (mIsSolved) {
            updateQuestion();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /*
	 * CHECK
	 */
    private boolean checkBoth() {
        // Called on each long-press and each switch-dialog dismissal. Both checks must pass, and
        // then the next question is loaded at once.
        if (checkStates() && checkRootBridge()) {
            goodAnswer();
            updateQuestion();
            return true;
        }
        else return false;
    }

    private boolean checkStates() {
        // Goes over every port of every switch and returns false at the first chosen role that
        // differs from the expected one. With no ports at all it returns true.
        for (int i = 0; i < mAllPorts.size(); i++) {
            for (int j = 0; j < mAllPorts.get(i).size(); j++) {
                if (!mAllPortsChosenStates.get(i).get(j).equals(mAllPortsStates.get(i).get(j))) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean checkRootBridge() {
        // With mMarkedRootBridge still -1 this compares against "SW-1", so an unmarked question
        // never passes.
        return mSolution.equals("SW"+mMarkedRootBridge);
    }


    private void goodAnswer() {
        // Each solved task adds 10, so three solved tasks give 30, shown as "0030".
        mScore += 10;
        mGoodPoints++;
        mRightAnswer = true;
        mTaskNumberTv.setText("Task " + Integer.toString(mGoodPoints + 1));
        animateGreen();
        mScoreTv.setText(formatScore());
    }

    /*
	 * A S S I S T E N T   F U N C T I O N S
	 */
    private void showSwitchDialog(final int touchResult) {
        // The dialog is shown first so its expandable list view exists when it is looked up below.
        mAlertDialogsList.get(touchResult - 1).show();
        mGroupList = new ArrayList<String>();
        for (int i = 0; i < mAllPorts.get(touchResult - 1).size(); i++) {
            mGroupList.add(mAllPorts.get(touchResult - 1).get(i) + " - " + mAllPortsChosenStates.get(touchResult - 1).get(i));
        }

        // array of children
        final String[] portRoles = {StpPortRoles.ROOT_PORT, StpPortRoles.DESIGNATED_PORT,
                StpPortRoles.NON_DESIGNATED_PORT};

        // hashmap to hold children for group items
        mPortCollection = new LinkedHashMap<String, List<String>>();
        // A LinkedHashMap keeps insertion order, so group positions in the adapter match indices
        // in mGroupList and in the port lists.
        for (String port : mGroupList) {
            loadChild(portRoles);
            mPortCollection.put(port, mChildList);
        }

        // Every switch dialog is built from the same layout, so the list view is looked up in the
        // dialog of the touched switch.
        final ExpandableListView portListView = (ExpandableListView) mAlertDialogsList.get(touchResult - 1).findViewById(R.id.expandableListView);
        final ExpandableListAdapter portListAdapter = new ExpandableListAdapter(this, mGroupList, mPortCollection);

        portListView.setAdapter(portListAdapter);

        portListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View view,
                                        int groupPosition, int childPosition, long id) {

                // store the chosen role for the port
                mAllPortsChosenStates.get(touchResult - 1).set(groupPosition, mPortCollection.get(mGroupList.get(groupPosition)).get(childPosition));
                String portWithState = mAllPorts.get(touchResult - 1).get(groupPosition) + " - " +
                        mAllPortsChosenStates.get(touchResult - 1).get(groupPosition);
                // The role was looked up using the old label still in mGroupList. Only now is the
                // label replaced, which is why mPortCollection, keyed by labels, is rebuilt next.
                mGroupList.set(groupPosition, portWithState);

                /*
                 * Refresh list view
                 */
                mPortCollection.clear();
                for (String port : mGroupList) {
                    loadChild(portRoles);
                    mPortCollection.put(port, mChildList);
                }
                portListView.setAdapter(portListAdapter);
                portListView.invalidate();

                /*
                 * Edit the image
                 */
                StpImageEditor mStpImageEditor = new StpImageEditor(mSwitchCount, Bitmap.createBitmap(mImageBitmap));
                // Draws onto a bitmap created from the current marked image, so earlier marks and
                // the root highlight stay. Switch index and group position select the single port
                // circle to update.
                mStpImageEditor.setmAllPorts(mAllPorts);
                mStpImageEditor.setmAllPortsChosenStates(mAllPortsChosenStates);
                mStpImageEditor.setSwitchIndex(touchResult - 1);
                mStpImageEditor.setGroupPosition(groupPosition);
                mStpImageEditor.setPositionsMap(positionsMap);
                mStpImageEditor.redrawCircles();
                mImageBitmap = mStpImageEditor.getImageBitmap();
                mTopologyImageView.setImageBitmap(mImageBitmap);


                // Returning false leaves the click to the list view's default handling.
                return false;
            }
        });
    }

    /**
     * Builds a new list each time so each group key in mPortCollection gets its own child list.
     */
    private void loadChild(String[] childList) {
        mChildList = new ArrayList<String>();
        for (String child : childList)
            mChildList.add(child);
    }

    private void animateGreen() {
        // Fades the score text from white to green using ARGB interpolation.
        ValueAnimator colorAnim = ObjectAnimator.ofInt(mScoreTv, "textColor", Color.WHITE, Color.GREEN);


        colorAnim.setDuration(400);
        colorAnim.setEvaluator(new ArgbEvaluator());
        // One reverse repeat plays the fade back to white, so the flash lasts 800 ms in total.
        colorAnim.setRepeatCount(1);
        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
        colorAnim.start();
    }

    private String formatScore() {
        StringBuilder builder = new StringBuilder();
        Formatter form = new Formatter(builder);
        // Pads the score with zeros to at least four digits, for example 30 becomes "0030".
        form.format("%04d", countTheScore());
        form.close();
        return builder.toString();
    }

    /**
     * The views go back to their placeholder strings, and the recorded-score flag is cleared so
     * the next round can be recorded.
     */
    private void resetScore() {
        mGoodPoints = 0;
        mScore = 0;
        mScoreTv.setText(R.string.scoreTextPlaceholder);
        mTaskNumberTv.setText(R.string.taskNumber);
        mAdWasShown = false;
    }


    /*
     * D E T E C T   T O U C H   E V E N T S
    */

    public int getTouchResult(float x, float y){
        // Inverts the image view's matrix to turn the view touch point into bitmap pixel
        // coordinates, which is what the switch rectangles use.
        Matrix inverse = new Matrix();
        mTopologyImageView.getImageMatrix().invert(inverse);
        float[] touchPoint = {x,y};
        inverse.mapPoints(touchPoint);
        Rect[] switchesPos = null;
        // Picks the rectangle table for the current topology size.
        switch (mSwitchCount) {
            case 3:
                switchesPos = StpSwitchPositions.threeSwitches;
                break;
            case 4:
                switchesPos = StpSwitchPositions.fourSwitches;
                break;
            default:
                break;
        }
        // The first rectangle containing the point wins. The result is 1-based so that 0 can mean
        // "no switch".
        for (int i = 0; i < switchesPos.length; i++) {
            if(switchesPos[i].contains((int)touchPoint[0],(int)touchPoint[1])){
                return i+1;
            }
        }
        return 0;


    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (v.getId()) {
            case R.id.imageView1:
                // Only the touch-down is recorded. The click or long-click that follows reads this
                // value.
                if (action == MotionEvent.ACTION_DOWN) {
                    mTouchResult = getTouchResult(event.getX(),event.getY());
                }
        }

        return false;
    }


    private void updateQuestion() {
        // The generator gets whether the last answer was right before it produces the next
        // question.
        StpQuestion stpQuestion = mStpQuestionGenerator.getQuestion(mRightAnswer);

        // If the question has no image, the previous bitmap stays on screen.
        if (stpQuestion.getImage() != null) {
            this.mImageBitmap = stpQuestion.getImage();
            this.mOriginalQuestionBitmap = Bitmap.createBitmap(stpQuestion.getImage());
        }
		mTopologyImageView.setImageBitmap(mImageBitmap);
        this.mSolution = stpQuestion.getAnswer();
        // Clears the root mark so a new question has to be marked again.
        mMarkedRootBridge = -1;
        this.mAllPorts = stpQuestion.getAllPorts();
        this.mAllPortsStates = stpQuestion.getAllPortsStates();
        // Cleared and refilled in place with one empty entry per port, giving it the same shape as
        // mAllPorts for checkStates.
        mAllPortsChosenStates.clear();
        for (List<String> ports : mAllPorts) {
            ArrayList<String> swports = new ArrayList<String>();
            for (int i = 0; i < ports.size(); i++) {
                swports.add("");
            }
            mAllPortsChosenStates.add(swports);
        }

        this.positionsMap = stpQuestion.getPositionsMap();
        // Read after getQuestion so the count belongs to the question just generated.
        // updateAlertDialogs relies on it.
        this.mSwitchCount = mStpQuestionGenerator.getSwitchCount();

        mIsSolved = false;

        // The switch count may have changed, so the dialogs are rebuilt to match it.
        updateAlertDialogs();
    }

    private void updateAlertDialogs() {
        mAlertDialogsList.clear();
		for (int i = 0; i < mSwitchCount; i++) {
			// Titles run from SW1 to SWn, in the same format as mSolution.
			AlertDialog switchAd = new AlertDialog.Builder(this).setTitle("SW" + Integer.toString(i + 1))
					.setView(getLayoutInflater().inflate(R.layout.dialog_switch_click, null)).setCancelable(true)
					.create();
			// Closing a switch dialog in any way checks the whole answer, so finishing the last
			// port role can complete the task.
			switchAd.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
                    checkBoth();
				}
			});
			mAlertDialogsList.add(switchAd);
		}
    }

    private void startGame() {
        // The score is reset before the new question so the task label starts again from Task 1.
        resetScore();
        updateQuestion();
        // A new game always gets the full four minutes, not whatever time was left.
        mTimerSeconds = mSetTimerSeconds;
        mTimer = new CountDownTimer(mTimerSeconds, 1000) {
            public void onTick(long millisUntilFinished) {
                mTimerSeconds = millisUntilFinished;
                int secondsInt = (int) (millisUntilFinished / 1000 % 60);
                String secondsString = new String();
                if (secondsInt >= 0 && secondsInt <= 9)
                    secondsString = "0" + Integer.toString(secondsInt);
                else
                    secondsString = Integer.toString(secondsInt);
                mChronoTv.setText(Long.toString(millisUntilFinished / 60000 % 60) + ":" + secondsString);
            }

            public void onFinish() {
                timerOnFinish();
            }
        };
        mTimer.start();
    }

    private void timerOnFinish() {
        mChronoTv.setText("0:00");
        // Prevents recording the same round twice. The flag is set once the round is recorded,
        // because any resume that follows finishes a zero-length timer and lands here again.
        if (!mAdWasShown) {
            // Records the clamped score together with the current time. SendPost is called only
            // when the "send_stats" preference is true.
            HighScoreSupervisor hss = new HighScoreSupervisor(this, "scorestp");
            MyDate date = new MyDate();
            hss.addScoreToItsPlace(countTheScore(), date.getTime());
            SharedPreferences sharedPrefs = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
            if (sharedPrefs.getBoolean("send_stats", false)) {
                new SendPost().execute("1", Long.toString(countTheScore()));
            }
            mAdWasShown = true;
        }

        // Cancelling a dialog also fires its dismiss listener, so one last answer check runs
        // before the results appear.
        for (AlertDialog alertDialog : mAlertDialogsList) {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.cancel();
                break;
            }
        }
        mAlertDialogAfterGame.show();
        // Views are looked up only after show(), once the dialog's content exists. The listeners
        // are set again every time the round ends.
        TextView scoreTextTV = (TextView) mAlertDialogAfterGame.findViewById(R.id.scoreTextTV);

        /*
         *
         * FACEBOOK / GOOGLE+
         *
         */
        facebookShareButton = (Button) mAlertDialogAfterGame.findViewById(R.id.shareButton);
        // Both share buttons set the recorded flag before starting their share flow.
        facebookShareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAdWasShown = true;
                onClickPostFacebookStatusUpdate();


            }
        });
        googlePlusShareButton = (Button) mAlertDialogAfterGame.findViewById(R.id.gplusShare);
        googlePlusShareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAdWasShown = true;
                onClickPostGooglePlusStatusUpdate();
            }
        });

        scoreTextTV.setText(Long.toString(countTheScore()));
        // Closes the dialog before finishing so its window does not outlive the activity.
        Button mainMenuButton = (Button) mAlertDialogAfterGame.findViewById(R.id.mainMenu);
        mainMenuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAlertDialogAfterGame.cancel();
                finish();
            }
        });

        Button playAgainButton = (Button) mAlertDialogAfterGame.findViewById(R.id.playAgain);
        // Starts a new round in place: score reset, new question and a new full-length timer.
        playAgainButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAlertDialogAfterGame.cancel();
                startGame();
            }
        });
        // Zero remaining time means any later onResume ends the round again at once; mAdWasShown
        // stops the score from being recorded twice.
        mTimerSeconds = 0;
        mTimer.cancel();
    }

    private long countTheScore() {
        // Writes the clamp back into mScore, so a negative score is stored as 0 and counts as 0.
        if (mScore < 0) mScore = 0;

        return mScore;
    }

    /*
	 * S H A R E
	 */
    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        // A cancelled login or refused permission during a pending post drops the action and tells
        // the user.
        if (pendingAction != PendingAction.NONE &&
                (exception instanceof FacebookOperationCanceledException ||
                        exception instanceof FacebookAuthorizationException)) {
            new AlertDialog.Builder(this)
                    .setTitle("Cancelled")
                    .setMessage("perm not granted")
                    .setPositiveButton("Ok", null)
                    .show();
            pendingAction = PendingAction.NONE;
        } else if (state == SessionState.OPENED_TOKEN_UPDATED) {
            // A token update is what arrives after requestNewPublishPermissions succeeds, and it
            // runs the post that was waiting.
            handlePendingAction();
        }
    }

    /**
     * Takes the action and clears the field first. postStatusUpdate may set it again if it still
     * cannot post.
     */
    private void handlePendingAction() {
        PendingAction previouslyPendingAction = pendingAction;
        // These actions may re-set pendingAction if they are still pending, but we assume they
        // will succeed.
        pendingAction = PendingAction.NONE;

        switch (previouslyPendingAction) {
            case POST_STATUS_UPDATE:
                postStatusUpdate();
                break;
        }
    }

    /**
     * Shows a success or error alert. On error the text comes from the request error.
     */
    private void showPublishResult(String message, GraphObject result, FacebookRequestError error) {
        String title = null;
        String alertMessage = null;
        if (error == null) {
            title = "Successful";
            result.cast(GraphObjectWithId.class).getId();
            alertMessage = "message n1";
        } else {
            title = "ERROR";
            alertMessage = error.getErrorMessage();
        }

        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(alertMessage)
                .setPositiveButton("Ok", null)
                .show();
    }

    /**
     * Passes canPresentShareDialog as allowNoSession, so the native share dialog can be used
     * without a logged-in session.
     */
    private void onClickPostFacebookStatusUpdate() {
        performPublish(PendingAction.POST_STATUS_UPDATE, canPresentShareDialog);
    }

    /**
     * The caption uses the raw mScore.
     */
    private FacebookDialog.ShareDialogBuilder createShareDialogBuilder() {
        String name = "Come and solve networking tasks too";
        String caption = "I've just scored " + mScore + " points at Subnetting";
        String picture = "http://netknown.example/img/appicon.png";
        String link = "http://netknown.example";

        return new FacebookDialog.ShareDialogBuilder(this)
                .setName(name)
                .setCaption(caption)
                .setLink(link)
                .setPicture(picture);
    }

    private void postStatusUpdate() {
        // The native share dialog is preferred. Its pending call is handed to uiHelper so the
        // result can come back through onActivityResult.
        if (canPresentShareDialog) {
            FacebookDialog shareDialog = createShareDialogBuilder().build();
            uiHelper.trackPendingDialogCall(shareDialog.present());
        } else if (user != null && hasPublishPermission()) {
            // Posts a status update through the active session with the current place and tags,
            // and shows the outcome in an alert.
            Request request = Request
                    .newStatusUpdateRequest(Session.getActiveSession(), "", place, tags, new Request.Callback() {
                        @Override
                        public void onCompleted(Response response) {
                            showPublishResult("", response.getGraphObject(), response.getError());
                        }
                    });
            request.executeAsync();
        } else {
            // Neither path is possible yet, so the post waits for a session state change.
            pendingAction = PendingAction.POST_STATUS_UPDATE;
        }
    }

    private boolean hasPublishPermission() {
        Session session = Session.getActiveSession();
        // True only when there is an active session and its permissions include "publish_actions".
        return session != null && session.getPermissions().contains(PERMISSION);
    }

    private void performPublish(PendingAction action, boolean allowNoSession) {
        Session session = Session.getActiveSession();
        // With a session: post now if permission is granted, or ask for it and wait for the
        // OPENED_TOKEN_UPDATED callback. A session that is neither permitted nor open falls
        // through.
        if (session != null) {
            pendingAction = action;
            if (hasPublishPermission()) {
                // We can do the action right away.
                handlePendingAction();
                return;
            } else if (session.isOpened()) {
                // We need to get new permissions, then complete the action when we get called back.
                session.requestNewPublishPermissions(new Session.NewPermissionsRequest(this, PERMISSION));
                return;
            }
        }

        // Without a usable session, the action runs only if the share dialog can be presented.
        // Otherwise nothing happens.
        if (allowNoSession) {
            pendingAction = action;
            handlePendingAction();
        }
    }

    /**
     * The name is stored in the bundle, so renaming a constant breaks restoring an older saved
     * state.
     */
    private enum PendingAction {
        NONE,
        POST_STATUS_UPDATE
    }

    /**
     * Typed view of a Graph API result, obtained through GraphObject.cast.
     */
    private interface GraphObjectWithId extends GraphObject {
        String getId();
    }

    /*
	 * G O O G L E + 
	 */


    private void onClickPostGooglePlusStatusUpdate() {
        // Shares only when the Google+ app is installed; otherwise a short toast is shown.
        if (isGooglePlusInstalled()) {
            PlusShare.Builder builder = new PlusShare.Builder(this);
            // Builds a share with a deep-link id, a score caption, a description and an icon URI.
            builder.setContentDeepLinkId("/netknown/stp/",
                    "I've just scored " + mScore + " points at Spanning Tree Protocol practice",
                    "Come and practise too", Uri.parse("http://netknown.example/img/appicon.png"));
            Intent shareIntent = builder.getIntent();
            // Launched with RC_SIGN_IN, so returning from the share clears mIntentInProgress and
            // reconnects the client in onActivityResult.
            startActivityForResult(shareIntent, RC_SIGN_IN);
        } else {
            Toast.makeText(this, "Google+ not installed", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects right away after a suspension.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only records that the failure has a resolution. The flag stays set until the RC_SIGN_IN
        // result clears it.
        if (!mIntentInProgress) {
            if (connectionResult.hasResolution()) {
                mIntentInProgress = true;
            }
        }
    }

    private boolean isGooglePlusInstalled() {
        try {
            // Package lookup only: NameNotFoundException means the app is absent, and any other
            // result counts as installed.
            getPackageManager().getApplicationInfo("com.google.android.apps.plus", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
