/*
 * Runs a timed subnetting quiz on Android and lets the player share the final score on Facebook or
 * Google+. The question generator supplies the question text plus parallel lists of network ids
 * and prefixes; generateLayout builds one editable row per network, and checkSolution compares
 * those rows with the lists, adjusts the score and fetches the next question. A CountDownTimer
 * built in onResume and startGame counts down from mTimerSeconds, and when it ends, timerOnFinish
 * shows the end-of-game dialog whose buttons share, quit or restart. onSaveInstanceState stores
 * time, score, question and typed answers, which onCreate and onRestoreInstanceState read back so
 * a recreated activity continues the same round.
 */
package eu.dalsato.netknown;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import eu.dalsato.netknown.subnetting.CustomKeyboard;
import eu.dalsato.netknown.subnetting.IpAddressV4;
import eu.dalsato.netknown.subnetting.NetworkSubenttingQuestionsGenerator;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

/**
 * Implements the Google API client callbacks itself, so the client built in onCreate reports
 * connection events to the three callback methods near the end.
 */
public class SubnettingNetworksActivity extends SherlockFragmentActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /* Sign in - Google Plus */
    private static final int RC_SIGN_IN = 0;
    /* Client used to interact with Google APIs. */
    private GoogleApiClient mGoogleApiClient;
    /* A flag indicating that a PendingIntent is in progress and prevents
     * us from starting further intents.
     */
    private boolean mIntentInProgress;

    /** For the Facebook share dialog */
    private UiLifecycleHelper uiHelper;
    /**
     * Computed once in onCreate; when true, sharing can go through the Facebook share dialog even
     * without an active session or publish permission.
     */
    private boolean canPresentShareDialog;
    private static final String PERMISSION = "publish_actions";
    /**
     * Bundle key under which the pendingAction name is saved and later read back in onCreate with
     * valueOf.
     */
    private final String PENDING_ACTION_BUNDLE_KEY
        = "eu.dalsato.netknown:PendingAction";
    private Button googlePlusShareButton;
    private Button facebookShareButton;
    private GraphUser user;
    private List<GraphUser> tags;
    private GraphPlace place;

    /**
     * Records a Facebook post that must wait for a session permission change before it can run.
     */
    private enum PendingAction {
        NONE,
        POST_STATUS_UPDATE
    }
    private PendingAction pendingAction = PendingAction.NONE;
    /**
     * Session state changes reported through uiHelper are forwarded to onSessionStateChange, which
     * completes or drops a pending post.
     */
    private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state,
            Exception exception) {
            onSessionStateChange(session, state, exception);
        }
    };
    /**
     * Results of the share dialog arrive through uiHelper in onActivityResult; both success and
     * error are ignored here.
     */
    private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
        @Override
        public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {}

        @Override
        public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {}
    };

    /**
     * Full game length in milliseconds, as CountDownTimer expects: 4 * 60 * 1000 = 240000, which
     * is four minutes.
     */
    private long mSetTimerSeconds = 4 * 60 * 1000;
    /**
     * Remaining milliseconds, updated on every tick, so a timer rebuilt in onResume continues from
     * the last tick rather than from the start.
     */
    private long mTimerSeconds    = mSetTimerSeconds;
    private CountDownTimer mTimer;
    private TextView mChronoTv;
    private TextView mQuestionTv;
    /**
     * mScore gains 10 per correct answer and loses 5 per wrong one; the two counters only count
     * answers and are saved alongside it.
     */
    private int mBadPoints  = 0;
    private int mGoodPoints = 0;
    private int mScore      = 0;
    private TextView mScoreTv;
    private Button mSendButton;

    private NetworkSubenttingQuestionsGenerator mQuestionGenerator = new NetworkSubenttingQuestionsGenerator();
    private CustomKeyboard mCustomKeyboard;

    /**
     * Parallel lists: index i of networkId and prefixes is the expected answer for the row whose
     * inputs sit at index i of networkEditTexts and prefixEditTexts.
     */
    private List<Long> networkId;
    private List<Integer> prefixes;
    private List<EditText> networkEditTexts;
    private List<EditText> prefixEditTexts;

    private AlertDialog mAlertDialogAfterGame;
    private AlertDialog mQaDetailsAlertDialog;
    /**
     * Set when a share button is pressed, cleared by resetScore, and restored from the saved
     * dialog-visibility flag.
     */
    private boolean mAdWasShown=false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiHelper = new UiLifecycleHelper(this, callback);
        uiHelper.onCreate(savedInstanceState);
        // The name was written by onSaveInstanceState, so valueOf always gets a valid enum
        // constant from it.
        if (savedInstanceState != null) {
            String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
            pendingAction = PendingAction.valueOf(name);
        }
        setContentView(R.layout.subnetting_networks_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LayoutInflater inflater    = LayoutInflater.from(this);
        View customNav = inflater.inflate(R.layout.custom_view, null);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        layout.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        getSupportActionBar().setCustomView(customNav, layout);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        mChronoTv=(TextView)findViewById(R.id.chronoText);
        mQuestionTv=(TextView)findViewById(R.id.subnettingQuestion);
        mScoreTv=(TextView)findViewById(R.id.scoreText);
        mCustomKeyboard= new  CustomKeyboard(this,R.id.keyboardview,R.xml.keyboard_layout);
        mSendButton=(Button) findViewById(R.id.subnettingSendButton);
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSolution();
            }
        });

        // The end-of-game dialog is built once and reused each round; it is not cancelable, so
        // only its buttons or the key listener below can close it.
        mAlertDialogAfterGame = new AlertDialog.Builder(this)
            .setView(getLayoutInflater()
                    .inflate(R.layout.dialog_after_game, null))
                .setCancelable(false)
                .create();
        // Back pressed while the dialog is up closes both dialogs and leaves the activity;
        // returning false leaves the key event to default handling.
        mAlertDialogAfterGame.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if(mAlertDialogAfterGame!=null && mAlertDialogAfterGame.isShowing()){
                        mAlertDialogAfterGame.cancel();
                    }
                    if( mQaDetailsAlertDialog!=null && mQaDetailsAlertDialog.isShowing()){
                        mQaDetailsAlertDialog.cancel();
                    }
                    finish();
                }
                return false;
            }
        });
        canPresentShareDialog = FacebookDialog.canPresentShareDialog(this,
                FacebookDialog.ShareDialogFeature.SHARE_DIALOG);

        //GOOGLE PLUS
        // Initializing google plus api client
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                                              .addConnectionCallbacks(this)
                                              .addOnConnectionFailedListener(this)
                                              .addApi(Plus.API)
                                              .addScope(Plus.SCOPE_PLUS_LOGIN)
                                              .build();
        //restore screen
        if(savedInstanceState!=null && savedInstanceState
                .getBoolean("orientationChanged", false)){
            // Rebuilds the previous round from the bundle instead of generating a new question;
            // the rows are recreated first so the saved texts can be written into them by index.
            networkId=new ArrayList<Long>();
            prefixes=new ArrayList<Integer>();
            for(long l : savedInstanceState.getLongArray("networkId")){
                networkId.add(l);
            }
            for(int i : savedInstanceState.getIntArray("prefixes")){
                prefixes.add(i);
            }
            generateLayout(networkId, prefixes);
            // generateLayout creates one row per saved network id, so the saved string arrays have
            // the same length as the edit text lists.
            for (int i=0;i<networkEditTexts.size();i++){
                networkEditTexts.get(i).setText(savedInstanceState
                        .getStringArray("networkEditTexts")[i]);
            }
            for (int i=0;i<prefixEditTexts.size();i++){
                prefixEditTexts.get(i).setText(savedInstanceState
                        .getStringArray("prefixEditTexts")[i]);
            }
        }else{ //orientation change not detected
            // Fresh start: a new question and its rows are generated; the timer itself is only
            // created later in onResume.
            updateQuestion();
        }
    }
    @Override
    public void onBackPressed() {
        // Back first closes the custom keyboard, and only a second press leaves the activity.
        if( mCustomKeyboard.isCustomKeyboardVisible() ) mCustomKeyboard.hideCustomKeyboard();
        else finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first so Facebook dialog results reach dialogCallback; a return from the
        // Google+ share intent, which reuses RC_SIGN_IN, clears the flag and reconnects the
        // client.
        uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
        //google plus share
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
        // A new timer is built each resume because onPause cancels the old one; its length is the
        // remaining time, possibly restored by onRestoreInstanceState, which Android runs before
        // onResume.
        mTimer=new CountDownTimer(mTimerSeconds,1000){
            // During the timer ticks
            public void onTick(long millisUntilFinished){
                mTimerSeconds=millisUntilFinished;
                // Example: 185000 ms left gives 185 % 60 = 5 seconds, padded to "05", and 185000 /
                // 60000 = 3 minutes, so the display reads "3:05".
                int Seconds = (int) (millisUntilFinished / 1000 % 60);
                String secondsString = new String();
                if(Seconds>=0 && Seconds<=9) { secondsString = "0" + Integer.toString(Seconds); }
                else { secondsString=Integer.toString(Seconds); }
                mChronoTv.setText(Long.toString(millisUntilFinished / 60000 % 60 )
                        + ":" + secondsString);
            }
            // When the timer is over
            public void onFinish(){
                timerOnFinish();
            }
        };
        // Started only once assigned: a zero-length timer finishes inside start(), and
        // timerOnFinish cancels mTimer.
        mTimer.start();
        uiHelper.onResume();
        AppEventsLogger.activateApp(this);
        mGoogleApiClient.connect();
    }
    @Override
    public void onPause() {
        // Stopping the countdown here freezes mTimerSeconds at its last tick value, so time does
        // not run while the activity is hidden.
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
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
        // The time and score values are read back in onRestoreInstanceState; the question lists
        // and typed texts are read back in onCreate.
        savedState.putLong("time", mTimerSeconds);
        savedState.putInt("badPoints", mBadPoints);
        savedState.putInt("goodPoints", mGoodPoints);
        savedState.putInt("score", mScore);
        savedState.putBoolean("adIsShown", mAlertDialogAfterGame.isShowing());
        // The dialogs are dismissed so they are not left attached to the window of an activity
        // that may be recreated.
        if(mAlertDialogAfterGame!=null && mAlertDialogAfterGame.isShowing()){
            mAlertDialogAfterGame.dismiss();
        }
        savedState.putString("question", mQuestionTv.getText().toString());
        // Bundles take primitive arrays, so the boxed lists are copied element by element into
        // long and int arrays.
        long [] networkIdTable = new long[networkId.size()];
        for (int i=0;i<networkId.size();i++ ){
            networkIdTable[i]=networkId.get(i);
        }
        savedState.putLongArray("networkId",networkIdTable);
        int [] prefixesTable = new int[prefixes.size()];
        for (int i=0;i<prefixes.size();i++ ){
            prefixesTable[i]=prefixes.get(i);
        }
        savedState.putIntArray("prefixes",prefixesTable);
        String [] networkEditTextTable = new String[networkEditTexts.size()];
        for(int i=0;i<networkEditTexts.size();i++){
            networkEditTextTable[i]=networkEditTexts.get(i).getText().toString();
        }
        savedState.putStringArray("networkEditTexts",networkEditTextTable);
        String [] prefixEditTextTable = new String[prefixEditTexts.size()];
        for(int i=0;i<prefixEditTexts.size();i++){
            prefixEditTextTable[i]=prefixEditTexts.get(i).getText().toString();
        }
        savedState.putStringArray("prefixEditTexts",prefixEditTextTable);
        // Tells onCreate to rebuild the saved round instead of generating a new question.
        savedState.putBoolean("orientationChanged", true);
        if(mQaDetailsAlertDialog!=null && mQaDetailsAlertDialog.isShowing()){
            mQaDetailsAlertDialog.dismiss();
        }
        //Facebook save instances
        uiHelper.onSaveInstanceState(savedState);
        savedState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
    }
    @Override
    public void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        // Restores the countdown position before onResume builds the timer from it, and redraws
        // the score and question text, which onCreate does not set on this path.
        mTimerSeconds=savedState.getLong("time");
        mBadPoints = savedState.getInt("badPoints");
        mGoodPoints = savedState.getInt("goodPoints");
        mScore =savedState.getInt("score");
        mAdWasShown = savedState.getBoolean("adIsShown");
        mScoreTv.setText(formatScore());
        mQuestionTv.setText(savedState.getString("question"));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
        case android.R.id.home:
            this.finish();
            result=true;
            break;
        default:
            result= super.onOptionsItemSelected(item);
        }
        return result;
    }
    private void checkSolution(){
        boolean allCorrect = true;
        //check for each ip input
        for(int i=0;i<networkEditTexts.size();i++){ //TODO better correctness check (no short ips etc.)
            // A row fails if the typed address, converted to a number, does not equal the stored
            // id, or if the prefix text is not exactly the decimal prefix, such as "24"; the first
            // failing row stops the loop.
            if(!IpAddressV4.convertToNumber(networkEditTexts.get(i).getText().toString()).equals(networkId.get(i))
                ||!(prefixEditTexts.get(i).getText().toString().equals(Integer.toString(prefixes.get(i))))){
                allCorrect=false;
                break;
            }
        }
        // With no rows the loop never runs, allCorrect stays true and the answer counts as
        // correct.
        if(allCorrect){
            mScore+=10;
            mGoodPoints+=1;
            greenAnimation();
        }else{
            mScore-=5;
            mBadPoints+=1;
            redAnimation();
        }

        mScoreTv.setText(formatScore());
        updateQuestion();
    }
    private void greenAnimation(){
        // Fades the score text from white to green over 400 ms, then one reversed repeat brings it
        // back to white, 800 ms in all; ArgbEvaluator interpolates each color channel instead of
        // the raw int.
        ValueAnimator colorAnim = ObjectAnimator.ofInt(mScoreTv, "textColor", Color.WHITE,Color.GREEN);
        colorAnim.setDuration(400);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.setRepeatCount(1);
        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
        colorAnim.start();
    }
    private void redAnimation(){
        ValueAnimator colorAnim = ObjectAnimator.ofInt(mScoreTv, "textColor", Color.WHITE,Color.RED);
        colorAnim.setDuration(400);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.setRepeatCount(1);
        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
        colorAnim.start();
    }
    private String formatScore(){
        StringBuilder sb = new StringBuilder();
        Formatter form = new Formatter(sb);
        // countTheScore clamps the score at zero first, so 45 displays as "0045" and any negative
        // total displays as "0000".
        form.format("%04d", countTheScore());
        form.close();
        return sb.toString();
    }
    private void resetScore(){
        mBadPoints = 0;
        mGoodPoints = 0;
        mScore =0;
        mScoreTv.setText(R.string.scoreTextPlaceholder);
        mAdWasShown=false;
    }
    private void updateQuestion(){
        mQuestionTv.setText(mQuestionGenerator.getQuestion());
        networkId = mQuestionGenerator.getNetworkIds();
        prefixes = mQuestionGenerator.getPrefixes();

        generateLayout(networkId,prefixes);
    }
    private void generateLayout(List<Long>networkId, List<Integer>prefixes){
        //networks Table
        LinearLayout ll=(LinearLayout)findViewById(R.id.networksLinearLayout);
        ll.removeAllViews();
        LinearLayout.LayoutParams networksCellParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams networksCellPrefixParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // New lists replace the old ones on each call, keeping indexes aligned with the networkId
        // and prefixes lists just passed in.
        networkEditTexts= new ArrayList<EditText>();
        prefixEditTexts = new ArrayList<EditText>();
        for(int i=0;i<networkId.size();i++){
            LinearLayout tempRow = new LinearLayout(this);
            tempRow.setOrientation(LinearLayout.HORIZONTAL);
            TextView tempTv = new TextView(this);
            EditText tempNetworkIdEditText = new EditText(this);
            tempNetworkIdEditText.setEms(8);
            // Fifteen characters is the length of the longest dotted IPv4 address, such as
            // 255.255.255.255.
            tempNetworkIdEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15)});
            networkEditTexts.add(tempNetworkIdEditText);
            mCustomKeyboard.registerEditText(tempNetworkIdEditText);
            tempTv.setText("Lan "+(i+1)+": ");
            tempRow.addView(tempTv);
            tempRow.addView(networkEditTexts.get(i), networksCellPrefixParams);
            TextView tempPrefixSeparatorTv = new TextView(this);
            tempPrefixSeparatorTv.setText(" / ");
            tempRow.addView(tempPrefixSeparatorTv,networksCellPrefixParams);
            EditText tempNetworkPrefixEditText = new EditText(this);
            tempNetworkPrefixEditText.setEms(3);
            // A prefix never exceeds two digits, so typing stops at values such as 32.
            tempNetworkPrefixEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(2)});
            mCustomKeyboard.registerEditText(tempNetworkPrefixEditText);
            tempNetworkPrefixEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            prefixEditTexts.add(tempNetworkPrefixEditText);
            tempRow.addView(prefixEditTexts.get(i));
            ll.addView(tempRow, networksCellParams);
        }
    }

    private void startGame(){
        resetScore();
        updateQuestion();

        // Restores the full four minutes before building the timer, since the finished round left
        // mTimerSeconds at zero.
        mTimerSeconds=mSetTimerSeconds;
        mTimer=new CountDownTimer(mTimerSeconds,1000){
            // During the timer ticks
            public void onTick(long millisUntilFinished){
                mTimerSeconds=millisUntilFinished;
                int Seconds = (int) (millisUntilFinished / 1000 % 60);
                String secondsString = new String();
                if(Seconds>=0 && Seconds<=9) { secondsString = "0" + Integer.toString(Seconds); }
                else { secondsString=Integer.toString(Seconds); }
                mChronoTv.setText(Long.toString(millisUntilFinished / 60000 % 60 )
                        + ":" + secondsString);
            }
            // When the timer is over
            public void onFinish(){
                timerOnFinish();
            }
        }.start();
    }
    private void timerOnFinish(){
        mChronoTv.setText("0:00");
        //FINAL SCREEN
        mAlertDialogAfterGame.show();
        TextView scoreTextTV = (TextView)mAlertDialogAfterGame.findViewById(R.id.scoreTextTV);
        //FACEBOOK
        facebookShareButton=(Button) mAlertDialogAfterGame.findViewById(R.id.shareButton) ;
        facebookShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdWasShown=true;
                onClickPostFacebookStatusUpdate();
            }
        });
        googlePlusShareButton=(Button) mAlertDialogAfterGame.findViewById(R.id.gplusShare) ;
        googlePlusShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdWasShown=true;
                onClickPostGooglePlusStatusUpdate();
            }
        });
        //setting score text
        final long score=countTheScore();
        scoreTextTV.setText(Long.toString(score));
        Button mainMenuButton=(Button) mAlertDialogAfterGame.findViewById(R.id.mainMenu) ;
        mainMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialogAfterGame.cancel();

                finish();
            }
        });
        Button playAgainButton=(Button) mAlertDialogAfterGame.findViewById(R.id.playAgain) ;
        playAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialogAfterGame.cancel();
                startGame();
            }
        });
        // With zero time left, an onResume while the dialog is up builds a zero-length timer,
        // which finishes at once and runs this method again.
        mTimerSeconds=0;
        mTimer.cancel();
    }
    private long countTheScore() {
        // Writes the clamp back into mScore, so later answers and the share captions start from
        // zero instead of a negative total.
        if(mScore <0){
            mScore =0;
        }
        return mScore;
    }
    private void onSessionStateChange(Session session, SessionState state,
            Exception exception) {
        // A cancelled login or a refused permission drops the pending post and tells the user; any
        // other change to OPENED_TOKEN_UPDATED, such as newly granted permissions, completes it.
        if (pendingAction != PendingAction.NONE &&
                (exception instanceof FacebookOperationCanceledException ||
                        exception instanceof FacebookAuthorizationException)) {
            new AlertDialog.Builder(SubnettingNetworksActivity.this)
                    .setTitle("Cancelled")
                    .setMessage("perm not granted")
                    .setPositiveButton("Ok", null)
                    .show();
            pendingAction = PendingAction.NONE;
        } else if (state == SessionState.OPENED_TOKEN_UPDATED) {
            handlePendingAction();
        }
    }
    private interface GraphObjectWithId extends GraphObject {
        String getId();
    }
    private void handlePendingAction() {
        // pendingAction is cleared before dispatch, so postStatusUpdate can set it again if the
        // post still cannot be made.
        PendingAction previouslyPendingAction = pendingAction;
        // These actions may re-set pendingAction if they are still pending, but we assume they
        // will succeed.
        pendingAction = PendingAction.NONE;

        switch (previouslyPendingAction) {
            case POST_STATUS_UPDATE:
                postStatusUpdate();
                break;
            case NONE:
                break;
        }
    }
    private void showPublishResult(String message, GraphObject result, FacebookRequestError error) {
        String title = null;
        String alertMessage = null;
        if (error == null) {
            title = "Successul";
            result.cast(GraphObjectWithId.class).getId();
            alertMessage = "message n1";
        } else {
            title = "ERROR";
            alertMessage = error.getErrorMessage();
        }
        new AlertDialog.Builder(SubnettingNetworksActivity.this)
            .setTitle(title)
            .setMessage(alertMessage)
            .setPositiveButton("Ok", null)
            .show();
    }
    ///FACEBOOK
    private void onClickPostFacebookStatusUpdate() {
        performPublish(PendingAction.POST_STATUS_UPDATE, canPresentShareDialog);
    }
    private FacebookDialog.ShareDialogBuilder createShareDialogBuilder() {
        String name = "Come and solve networking tasks too";
        String caption = "I've just scored "+mScore+" points at Subnetting";
        String picture = "http://app.example/img/appicon.png";
        String link = "http://app.example";
        return new FacebookDialog.ShareDialogBuilder(this)
            .setName(name)
            .setCaption(caption)
            .setLink(link)
            .setPicture(picture);
    }
    private void postStatusUpdate() {
        // The share dialog is preferred; a direct status request needs a user and the publish
        // permission, and otherwise the post stays pending until the session callback runs it.
        if (canPresentShareDialog) {
            FacebookDialog shareDialog = createShareDialogBuilder().build();
            uiHelper.trackPendingDialogCall(shareDialog.present());
        } else if (user != null && hasPublishPermission()) {
            Request request = Request
                    .newStatusUpdateRequest(Session.getActiveSession(), "", place, tags,
                            new Request.Callback() {
                @Override
                public void onCompleted(Response response) {
                    showPublishResult("", response.getGraphObject(), response.getError());
                }
            });
            request.executeAsync();
        } else {
            pendingAction = PendingAction.POST_STATUS_UPDATE;
        }
    }
    private boolean hasPublishPermission() {
        Session session = Session.getActiveSession();
        return session != null && session.getPermissions().contains(PERMISSION);
    }

    private void performPublish(PendingAction action, boolean allowNoSession) {
        Session session = Session.getActiveSession();
        if (session != null) {
            pendingAction = action;
            // Permission already held: the post runs at once through handlePendingAction.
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
        // With no usable session, the post runs only when the share dialog is available; otherwise
        // nothing happens.
        if (allowNoSession) {
            pendingAction = action;
            handlePendingAction();
        }
    }

    ///GOOGLE PLUS
    private void onClickPostGooglePlusStatusUpdate() {
        if(isGooglePlusInstalled()){
            // The share intent carries the current score in its text and a deep link id; it is
            // started with RC_SIGN_IN, so its return reaches the reconnect branch of
            // onActivityResult.
            Intent shareIntent = new PlusShare.Builder(this).setContentDeepLinkId("/netknown/subnettingNetworks/",
                    "I've just scored "+mScore+" points at VLSM activity",
                    "Come and practise too", Uri.parse("http://app.example/img/appicon.png"))
                    .getIntent();
            startActivityForResult(shareIntent, RC_SIGN_IN);
        }else{
            Toast.makeText(this, "Google+ not installed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConnected(Bundle arg0) {
        // We've resolved any connection errors.  mGoogleApiClient can be used to
        // access Google APIs on behalf of the user.
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (!mIntentInProgress  && result.hasResolution()) {
            mIntentInProgress = true;
        }
    }

    @Override
    public void onConnectionSuspended(int arg0) {
        // Reconnects right away after a suspension, the same call onResume makes.
        mGoogleApiClient.connect();
    }

    private boolean isGooglePlusInstalled() {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
                // getApplicationInfo throws NameNotFoundException when the package is absent,
                // which the catch turns into false.
                pm.getApplicationInfo("com.google.android.apps.plus", 0);
                app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
                app_installed = false;
        }
        return app_installed;
    }
}
