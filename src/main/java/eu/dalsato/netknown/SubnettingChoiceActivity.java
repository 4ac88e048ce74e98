/*
 * Runs a four-minute multiple-choice subnetting quiz in which each question from
 * IpAddressQuestionsGenerator has its solution shuffled in with bogus answers across four buttons.
 * A click logs the question, solution and given answer, changes the score and the per-type
 * counters, and loads the next question. A CountDownTimer built in onResume and in startGame
 * stores the remaining milliseconds on every tick, so onPause can cancel it and a later resume or
 * restored instance state continues from that value. When time runs out, timerOnFinish records the
 * round while mAdWasShown is false, then shows an end-of-game dialog offering answer details,
 * replay, main menu, and sharing to Facebook or Google+. Facebook sharing queues a pendingAction
 * that survives permission requests and instance-state saves, while Google+ uses a GoogleApiClient
 * connected in onResume and disconnected in onPause.
 */
package eu.dalsato.netknown;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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

import eu.dalsato.netknown.subnetting.IpAddressQuestionsGenerator;
import eu.dalsato.netknown.subnetting.PlayerQuestionAnswersSaver;
import eu.dalsato.netknown.subnetting.SubnettingStatsDataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Formatter;
import java.util.List;

/**
 * Implements the GoogleApiClient callbacks so that mGoogleApiClient, built in onCreate with this
 * activity as both listeners, reports its connection events here.
 */
public class SubnettingChoiceActivity extends SherlockFragmentActivity implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	/**
	 * Bundle key under which onSaveInstanceState writes pendingAction.name() and onCreate reads it
	 * back with PendingAction.valueOf.
	 */
	private final String PENDING_ACTION_BUNDLE_KEY = "eu.dalsato.netknown:PendingAction";
	private enum PendingAction {
		NONE, POST_STATUS_UPDATE
	}

	private UiLifecycleHelper uiHelper;
	/**
	 * Facebook action waiting for a session or permission. performPublish and postStatusUpdate set
	 * it; handlePendingAction or a cancelled or refused authorization resets it to NONE.
	 */
	private PendingAction pendingAction = PendingAction.NONE;
	/**
	 * Handed to uiHelper so every Facebook session state change reaches onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};
	/**
	 * Passed to uiHelper.onActivityResult, so results of share dialogs tracked with
	 * trackPendingDialogCall arrive here; both handlers do nothing with them.
	 */
	private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
		@Override
		public void onError(FacebookDialog.PendingCall pendingCall,
				Exception error, Bundle data) {
		}

		@Override
		public void onComplete(FacebookDialog.PendingCall pendingCall,
				Bundle data) {
		}
	};

	private Button facebookShareButton;
	private static final String PERMISSION = "publish_actions";
	/**
	 * Set once in onCreate. When true, postStatusUpdate presents the native share dialog, and
	 * performPublish lets the post go ahead without an open session.
	 */
	private boolean canPresentShareDialog;
	private Button googlePlusShareButton;
	/**
	 * Request code matched in onActivityResult to clear mIntentInProgress and reconnect the
	 * client.
	 */
	private static final int RC_SIGN_IN = 0;
	private GoogleApiClient mGoogleApiClient;
	/**
	 * True from a failed connection that has a resolution until a result with RC_SIGN_IN comes
	 * back.
	 */
	private boolean mIntentInProgress;

	private TextView mChronoTv;
	private TextView mScoreTv;
	private TextView mQuestionTv;
	private Button[] mChoiceButton;
	private CountDownTimer mTimer;
	/**
	 * Round length in milliseconds, as CountDownTimer expects: 240000 ms is 4:00 on the clock.
	 */
	private long mSetTimerSeconds = 240000;
	/**
	 * Remaining milliseconds, overwritten on each tick, saved under "time", and set to 0 when the
	 * round ends.
	 */
	private long mTimerSeconds = mSetTimerSeconds;
	private int mBadPoints = 0;
	private int mGoodPoints = 0;
	/**
	 * Raised by 4 per correct answer and lowered by 2 per wrong one. countTheScore resets it to 0
	 * whenever it goes negative.
	 */
	private int mScore = 0;

	/**
	 * Per-question-type counters indexed by mQuestionIdentifier. mAllAnswers counts every answer
	 * and mCorrectAnswers only the right ones.
	 */
	private int mCorrectAnswers[];
	private int mAllAnswers[];


	private boolean mAdWasShown = false;

	/**
	 * Text of the correct choice, compared by equals with the label of the pressed button.
	 */
	private String mSolution;
	private List<String> mChoicesTexts;
	private AlertDialog mAlertDialogAfterGame;
	private AlertDialog mQaDetailsAlertDialog;

	private IpAddressQuestionsGenerator mQuestionGenerator = new IpAddressQuestionsGenerator();
	/**
	 * Collects one flat list that holds question, solution and given answer for each click, in
	 * that order.
	 */
	private PlayerQuestionAnswersSaver mPqas;
	private int mQuestionIdentifier;

	/**
	 * Allocates the four button slots. onCreate fills them, and each slot's index is the value its
	 * listener passes to choiceClicked.
	 */
	public SubnettingChoiceActivity(){
		mChoiceButton = new Button[4];
	}


	private GraphUser user;
	private List<GraphUser> tags;
	private GraphPlace place;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// uiHelper is created and given onCreate before any session use, and the lifecycle methods
		// below forward to it in step.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);
		// On recreation this restores the queued Facebook action. The stored string always comes
		// from pendingAction.name(), so valueOf finds a matching constant.
		if (savedInstanceState != null) {
			String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
			pendingAction = PendingAction.valueOf(name);
		}

		setContentView(R.layout.subnetting_choice_activity);

		// set custom ActionBar View (title + score)
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.custom_view, null);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
		layout.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		getSupportActionBar().setCustomView(v, layout);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		mChronoTv = (TextView) findViewById(R.id.chronoText);
		mQuestionTv = (TextView) findViewById(R.id.subnettingQuestion);
		mScoreTv = (TextView) findViewById(R.id.scoreText);
		// Initialize Buttons
		mChoiceButton[0] = (Button) findViewById(R.id.firstChoice);
		// Each listener passes its own slot index, so choiceClicked reads the label of the button
		// actually pressed.
		mChoiceButton[0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				choiceClicked(0);
			}
		});
		mChoiceButton[1] = (Button) findViewById(R.id.secondChoice);
		mChoiceButton[1].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				choiceClicked(1);
			}
		});
		mChoiceButton[2] = (Button) findViewById(R.id.thirdChoice);
		mChoiceButton[2].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				choiceClicked(2);
			}
		});
		mChoiceButton[3] = (Button) findViewById(R.id.fourthChoice);
		mChoiceButton[3].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				choiceClicked(3);
			}
		});

		mPqas = new PlayerQuestionAnswersSaver();
		// Built once and reused every round. Because it is not cancelable, the back key is ignored
		// unless the key listener below handles it.
		mAlertDialogAfterGame = new AlertDialog.Builder(this).setView(getLayoutInflater().inflate(R.layout.dialog_after_game_subnetting, null))
				.setCancelable(false).create();
		// back key closes the dialog like back button
		mAlertDialogAfterGame.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back closes both dialogs and finishes the activity. Returning false leaves the
				// key event unconsumed for the dialog's own handling.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (mAlertDialogAfterGame != null && mAlertDialogAfterGame.isShowing()) {
						mAlertDialogAfterGame.cancel();
					}
					if (mQaDetailsAlertDialog != null && mQaDetailsAlertDialog.isShowing()) {
						mQaDetailsAlertDialog.cancel();
					}
					finish();
				}
				return false;
			}
		});

		// initialzize the arrays
		mCorrectAnswers = new int[IpAddressQuestionsGenerator.questionTypes.length];
		// One counter per question type, so any mQuestionIdentifier from the generator must lie
		// between 0 and questionTypes.length - 1.
		mAllAnswers = new int[IpAddressQuestionsGenerator.questionTypes.length];
		for(int i=0; i< IpAddressQuestionsGenerator.questionTypes.length; i++){
			mCorrectAnswers[i]=0;
			mAllAnswers[i]=0;
		}

		// Checked once per creation. Its value decides the route performPublish and
		// postStatusUpdate take.
		canPresentShareDialog = FacebookDialog.canPresentShareDialog(this, FacebookDialog.ShareDialogFeature.SHARE_DIALOG);

		// Initializing Google+ API
		mGoogleApiClient = new GoogleApiClient.Builder(this)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this)
		.addApi(Plus.API)
		.addScope(Plus.SCOPE_PLUS_LOGIN)
		.build();

		// Shows the first question. After recreation, onRestoreInstanceState runs later and
		// replaces it with the saved question and choices.
		updateQuestion();
	}

	/**
	 * Every result goes to uiHelper with dialogCallback so Facebook permission requests and share
	 * dialogs can complete. The Google+ share screen also returns with RC_SIGN_IN.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
		if (requestCode == RC_SIGN_IN){
			mIntentInProgress = false;
			// Skips connect while an attempt is already running.
			if (!mGoogleApiClient.isConnecting()) {
				mGoogleApiClient.connect();
			}
		}
	}

	/**
	 * A fresh timer is built on every resume from mTimerSeconds. After a round has ended that
	 * value is 0, so the timer finishes at once and timerOnFinish shows the end dialog again.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// creating the timer
		mTimer = new CountDownTimer(mTimerSeconds, 1000){    
			@Override    
			public void onTick(long millisUntilFinished) {    
				mTimerSeconds = millisUntilFinished;
				// Example: 65000 ms gives seconds 65 % 60 = 5, padded to "05", and minutes 65000 /
				// 60000 = 1, so the clock reads "1:05". At the start, 240000 gives "4:00".
				int seconds = (int) ((millisUntilFinished / 1000) % 60);
				String ss = new String();
				// trick for getting rid from the 0:9, replacing it with 0:09
				if((seconds>=0)&&(seconds<=9)){
					ss = "0" + Integer.toString(seconds);
				}
				else{
					ss = Integer.toString(seconds);
				}
				mChronoTv.setText(Long.toString((millisUntilFinished / (1000*60)) % 60) + ":" + ss);
			}
			@Override    
			public void onFinish() { 
				timerOnFinish();
			}
		};

		// Cancelled in onPause, and mTimerSeconds keeps the last tick so the next resume picks up
		// from there.
		mTimer.start();

		uiHelper.onResume();
		AppEventsLogger.activateApp(this);

		mGoogleApiClient.connect();
	}

	@Override
	public void onPause() {
		// Cancelled before the rest of the pause so no tick runs afterwards.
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
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Each key here is read back by onRestoreInstanceState.
		outState.putLong("time", mTimerSeconds);
		outState.putInt("badPoints", mBadPoints);
		outState.putInt("goodPoints", mGoodPoints);
		outState.putInt("score", mScore);
		outState.putInt("questionIdentifier", mQuestionIdentifier);

		outState.putIntArray("correctAnswers", mCorrectAnswers);
		outState.putIntArray("allAnswers", mAllAnswers);

		// Stores whether the end dialog is open, which is restored as mAdWasShown. The dialog is
		// dismissed here, and after recreation the zero-length timer from onResume shows it again
		// through timerOnFinish.
		outState.putBoolean("adIsShown", mAlertDialogAfterGame.isShowing());
		if (mAlertDialogAfterGame != null && mAlertDialogAfterGame.isShowing()) {
			mAlertDialogAfterGame.dismiss();
		}
		outState.putString("question", mQuestionTv.getText().toString());
		outState.putString("solution", mSolution);
		// The casts need both lists to be ArrayList instances at runtime.
		outState.putStringArrayList("choices", (ArrayList<String>) mChoicesTexts);

		// Any open answer-details dialog is dismissed and not restored. Only its data is saved,
		// through the pairs list.
		outState.putStringArrayList("qapairs", (ArrayList<String>) mPqas.getQAPairs());
		if (mQaDetailsAlertDialog != null && mQaDetailsAlertDialog.isShowing()) {
			mQaDetailsAlertDialog.dismiss();
		}

		uiHelper.onSaveInstanceState(outState);

		outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
	}

	/**
	 * Android calls this after onCreate and before onResume, so it overwrites the fresh question
	 * and zeroed counters from onCreate, and the timer built in onResume starts from the restored
	 * time.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedState) {
		super.onRestoreInstanceState(savedState);

		mTimerSeconds = savedState.getLong("time");
		mBadPoints = savedState.getInt("badPoints");
		mGoodPoints = savedState.getInt("goodPoints");
		mScore = savedState.getInt("score");

		mAdWasShown = savedState.getBoolean("adIsShown");

		mQuestionIdentifier = savedState.getInt("questionIdentifier");

		mCorrectAnswers = savedState.getIntArray("correctAnswers");
		mAllAnswers = savedState.getIntArray("allAnswers");

		// Uses formatScore rather than the placeholder text that resetScore sets.
		mScoreTv.setText(formatScore());
		mQuestionTv.setText(savedState.getString("question"));

		mSolution = savedState.getString("solution");
		mChoicesTexts = savedState.getStringArrayList("choices");
		// Restores the same shuffled order, so each answer stays on the button where it was before
		// recreation.
		for(int i=0; i<4; i++){
			mChoiceButton[i].setText(mChoicesTexts.get(i));
		}

		mPqas.setQAPairs(savedState.getStringArrayList("qapairs"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * @param clickedAnswer botton text that user press
	 * 
	 *  The method for checking the answer and increasing the score
	 */
	private void checkSolution(String clickedAnswer) {
		// Counted before the comparison, so every answer increases mAllAnswers and only a correct
		// one also increases mCorrectAnswers.
		mAllAnswers[mQuestionIdentifier]++;
		if (mSolution.equals(clickedAnswer)){
			// Example: from 6, a right answer gives 10 ("0010"). From 0, a wrong answer gives -2,
			// which formatScore clamps to 0 ("0000").
			mScore += 4;
			mGoodPoints++;
			mCorrectAnswers[mQuestionIdentifier]++;
			greenAnimation();
		}else{
			mScore -= 2;
			mBadPoints++;
			redAnimation();
		}
		mScoreTv.setText(formatScore());
		// A new question follows every answer, right or wrong.
		updateQuestion();
	}

	/** Makes the mScoreTv green */
	private void greenAnimation(){
		// Fades the score text from white to green over 400 ms. With one reversed repeat it
		// returns to white, 800 ms in total.
		ValueAnimator colorAnim = ObjectAnimator.ofInt(mScoreTv, "textColor", Color.WHITE, Color.GREEN);
		colorAnim.setDuration(400);
		colorAnim.setEvaluator(new ArgbEvaluator());
		colorAnim.setRepeatCount(1);
		colorAnim.setRepeatMode(ValueAnimator.REVERSE);
		colorAnim.start();
	}

	/** Makes the mScoreTv red */
	private void redAnimation(){
		// Same animation as greenAnimation, with red as the peak color.
		ValueAnimator colorAnim = ObjectAnimator.ofInt(mScoreTv, "textColor", Color.WHITE, Color.RED);
		colorAnim.setDuration(400);
		colorAnim.setEvaluator(new ArgbEvaluator());
		colorAnim.setRepeatCount(1);
		colorAnim.setRepeatMode(ValueAnimator.REVERSE);
		colorAnim.start();
	}

	/**
	 * @param choice int value of choice that was clicked
	 * 
	 *  On a button click, it saves clicked answers, and check the solution
	 */
	private void choiceClicked(int choice){
		// The triple is stored before checkSolution because checkSolution calls updateQuestion,
		// which replaces the question text and mSolution.
		mPqas.addQAPair(mQuestionTv.getText().toString(), mSolution, mChoiceButton[choice].getText().toString());
		checkSolution(mChoiceButton[choice].getText().toString());
	}

	/**
	 * @return returns score as formatted string eg 244 -> 0244
	 */
	private String formatScore() {
		// Zero-pads to four digits: 244 becomes "0244" and 0 becomes "0000". A score above 9999
		// prints all its digits. countTheScore clamps a negative score first.
		StringBuilder sb = new StringBuilder();
		Formatter form = new Formatter(sb);
		form.format("%04d", countTheScore());
		form.close();
		return sb.toString();
	}

	/**
	 * Sets the placeholder text instead of a formatted zero. Clearing mAdWasShown lets the next
	 * round's timerOnFinish record its result.
	 */
	private void resetScore() {
		mBadPoints = 0;
		mGoodPoints = 0;
		mScore = 0;
		mScoreTv.setText(R.string.scoreTextPlaceholder);

		mPqas.reset();
		Arrays.fill(mCorrectAnswers, 0);
		Arrays.fill(mAllAnswers, 0);

		mAdWasShown = false;
	}

	/**
	 *  Method that set mQuestionTV to some random generated question
	 */
	private void updateQuestion() {
		mQuestionTv.setText(mQuestionGenerator.getEasyQuestion());
		mSolution = mQuestionGenerator.getSolution();
		mQuestionIdentifier = mQuestionGenerator.getQuestionIdentifier();
		mChoicesTexts = mQuestionGenerator.getBogusAnswers();
		// After the solution is appended the list needs at least four entries, since the loop
		// reads indices 0 to 3. The shuffle places the solution on a random button.
		mChoicesTexts.add(mSolution);
		Collections.shuffle(mChoicesTexts);
		for(int i=0; i<4; i++){
			mChoiceButton[i].setText(mChoicesTexts.get(i));
		}
	}

	/**
	 * Called from the play-again button after timerOnFinish has cancelled the old timer. It resets
	 * everything and starts a new full-length countdown in mTimer.
	 */
	private void startGame() {
		resetScore();
		updateQuestion();
		mTimerSeconds = mSetTimerSeconds;
		// creating the timer
		mTimer = new CountDownTimer(mTimerSeconds, 1000){    
			@Override    
			public void onTick(long millisUntilFinished) {    
				mTimerSeconds = millisUntilFinished;
				int seconds = (int) ((millisUntilFinished / 1000) % 60);
				String ss = new String();
				// trick for getting rid from the 0:9, replacing it with 0:09
				if((seconds>=0)&&(seconds<=9)){
					ss = "0" + Integer.toString(seconds);
				}
				else{
					ss = Integer.toString(seconds);
				}
				mChronoTv.setText(Long.toString((millisUntilFinished / (1000*60)) % 60) + ":" + ss);
			}
			@Override    
			public void onFinish() { 
				timerOnFinish();
			}
		};
		mTimer.start();

	}

	/**
	 * manages after-finish actions even adding a score-place to highscores
	 */
	private void timerOnFinish(){
		// The last onTick may not land on zero, so the clock is set explicitly.
		mChronoTv.setText("0:00");

		// mAdWasShown is set once the round is recorded below and restored from "adIsShown", so the
		// re-run of timerOnFinish after a pause, a share screen or rotation shows the dialog again
		// without saving the score and stats twice.
		if(!mAdWasShown){
			// Adds the clamped score to the "scoresubnetting" list, along with the time from
			// MyDate.
			HighScoreSupervisor hss = new HighScoreSupervisor (this, "scoresubnetting");
			hss.addScoreToItsPlace(countTheScore(), new MyDate().getTime());
			// The data source is opened before changeStats and closed right after.
			SubnettingStatsDataSource ssds = new SubnettingStatsDataSource(this);
			ssds.open();
			ssds.changeStats(mCorrectAnswers, mAllAnswers);
			ssds.close();

			SharedPreferences settings = getSharedPreferences("SharedPreferences",
					Context.MODE_PRIVATE);
			// Runs only when the "send_stats" preference is true. It defaults to false.
			if(settings.getBoolean("send_stats", false)){
				// Layout: params[0] is "0", params[1] is the score, params[2..7] hold
				// mCorrectAnswers[0..5] and params[8..13] hold mAllAnswers[0..5]. Example: i = 9
				// reads mAllAnswers[1].
				String[] params = new String[14];
				params[0] = "0";
				params[1] = Long.toString(countTheScore());
				for (int i=2; i<8; i++){
					params[i] = Integer.toString(mCorrectAnswers[i-2]);
				}
				for (int i=8; i<14; i++){
					params[i] = Integer.toString(mAllAnswers[i-8]);
				}
				new SendPost().execute(params);
			}
			mAdWasShown = true;
		}

		// set up the Alert dialog with custom layout
		mAlertDialogAfterGame.show();

		// here we have a simple layout -> we need to set all listeners
		// we start with textViews
		TextView scoreTextTV = (TextView) mAlertDialogAfterGame.findViewById(R.id.scoreTextTV);

		// The views are looked up after show(), once the dialog layout is in place. Listeners are
		// set again every round, replacing the earlier ones.
		facebookShareButton = (Button) mAlertDialogAfterGame.findViewById(R.id.shareButton);
		facebookShareButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view){
				mAdWasShown = true;
				onClickPostFacebookStatusUpdate();
			}
		});

		googlePlusShareButton = (Button) mAlertDialogAfterGame.findViewById(R.id.gplusShare);
		googlePlusShareButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view){
				mAdWasShown = true;
				onClickPostGooglePlusStatusUpdate();
			}
		});

		scoreTextTV.setText(Long.toString(countTheScore()));

		// answers button
		Button viewAnswersButton = (Button) mAlertDialogAfterGame.findViewById(R.id.viewAnswersButton);
		// Each tap builds a new details dialog from the current pairs list and stores it in
		// mQaDetailsAlertDialog.
		viewAnswersButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mQaDetailsAlertDialog = new AlertDialog.Builder(mAlertDialogAfterGame.getContext()).setView(mAlertDialogAfterGame.getLayoutInflater().inflate(R.layout.dialog_qa_detail, null))
						.setCancelable(true).create();
				mQaDetailsAlertDialog.show();
				ScrollView sv = (ScrollView) mQaDetailsAlertDialog.findViewById(R.id.detailsScrollView);
				List<String> pairs = mPqas.getQAPairs();
				LinearLayout ll = new LinearLayout(mQaDetailsAlertDialog.getContext());
				ll.setOrientation(LinearLayout.VERTICAL);
				// this is TextViews I need to put into layout
				TextView tv;
				LinearLayout ll1;
				TextView questionTV;
				// pairs holds question, correct answer and given answer in sequence
				int i=0,j=1;
				// Each pass consumes three entries. Example: i = 0 shows pairs 0, 1 and 2, then i
				// becomes 3, so i-2 and i-1 point at the solution and the given answer. j numbers
				// the questions from 1.
				while(i<pairs.size()){
					ll1 = new LinearLayout(mQaDetailsAlertDialog.getContext());
					ll1.setOrientation(LinearLayout.VERTICAL);
					questionTV = new TextView(mQaDetailsAlertDialog.getContext());
					questionTV.setText("QUESTION " + j);
					questionTV.setTypeface(null, Typeface.BOLD); // makes the TV BOLD
					questionTV.setTextColor(Color.BLACK); // TV's text will be BLACK
					tv = new TextView(mQaDetailsAlertDialog.getContext());
					tv.setText(pairs.get(i++) + "\nCorrect answer: " + pairs.get(i++) + "\nYour Answer: " + pairs.get(i++));
					tv.setTextColor(Color.BLACK);
					// A green border marks a given answer equal to the solution, and a red one
					// anything else.
					if(pairs.get(i-2).equals(pairs.get(i-1))){
						ll1.setBackgroundResource(R.drawable.background_border_green);
					}
					else{
						ll1.setBackgroundResource(R.drawable.background_border_red);
					}
					ll1.setPadding(10, 10, 10, 10);
					ll1.addView(questionTV);
					ll1.addView(tv);
					ll.addView(ll1);
					j++;
				}
				sv.addView(ll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}

		});

		Button mainMenuButton = (Button) mAlertDialogAfterGame.findViewById(R.id.mainMenu);
		mainMenuButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is cancelled before finishing so it is not left attached to a closing
				// activity.
				mAlertDialogAfterGame.cancel();
				finish();
			}
		});
		
		Button playAgainButton = (Button) mAlertDialogAfterGame.findViewById(R.id.playAgain);
		playAgainButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mAlertDialogAfterGame.cancel();
				startGame();
			}
		});

		// Zeroing the remaining time makes any later onResume build a zero-length timer, which
		// finishes at once and re-enters this method.
		mTimerSeconds = 0;
		mTimer.cancel();
	}

	/**
	 * Side effect: a negative score is written back as 0, so later answers count up from zero
	 * instead of paying off the deficit.
	 */
	private long countTheScore(){
		if(mScore < 0)
			return mScore = 0;
		return mScore;
	}

	/**
	 * A cancelled or refused authorization while an action is queued drops it and tells the
	 * player. OPENED_TOKEN_UPDATED arrives after a permission grant, and then the queued action
	 * runs.
	 */
	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		if (pendingAction != PendingAction.NONE &&
				(exception instanceof FacebookOperationCanceledException ||
				exception instanceof FacebookAuthorizationException)) {
			new AlertDialog.Builder(SubnettingChoiceActivity.this).setTitle("Cancelled").setMessage("perm not granted")
					.setPositiveButton("Ok", null).show();
			pendingAction = PendingAction.NONE;
		} else if (state == SessionState.OPENED_TOKEN_UPDATED) {
			handlePendingAction();
		}
	}

	/**
	 * Clears the queue before dispatching, so a nested call or a later state change cannot post
	 * the same update twice.
	 */
	private void handlePendingAction() {
		PendingAction previouslyPendingAction = pendingAction;
		pendingAction = PendingAction.NONE;

		if (previouslyPendingAction == PendingAction.POST_STATUS_UPDATE) {
			postStatusUpdate();
		}
	}

	/**
	 * On success the dialog shows a fixed message. On failure it shows the error text from the
	 * request.
	 */
	private void showPublishResult(String message, GraphObject result, FacebookRequestError error) {
		String title = null;
		String alertMessage = null;
		if (error == null) {
			title = "Successul";
			result.cast(GraphObjectWithId.class).getId();
			alertMessage ="message n1";

		} else {
			title = "ERROR";
			alertMessage = error.getErrorMessage();
		}

		new AlertDialog.Builder(this).setTitle(title).setMessage(alertMessage).setPositiveButton("Ok", null).show();
	}

	/**
	 * With canPresentShareDialog true, the post proceeds even when no Facebook session is open.
	 */
	private void onClickPostFacebookStatusUpdate() {
		performPublish(PendingAction.POST_STATUS_UPDATE, canPresentShareDialog);
	}

	/**
	 * The caption uses mScore as it stands when the player shares, which is the value clamped by
	 * countTheScore.
	 */
	private FacebookDialog.ShareDialogBuilder createShareDialogBuilder() {
		String name = "Come and solve networking tasks too";
		String caption = "I've just scored " + mScore + " points at Subnetting";
		String picture = "http://appsite.example/img/appicon.png";
		String link = "http://appsite.example";
		return new FacebookDialog.ShareDialogBuilder(this)
		.setName(name)
		.setCaption(caption)
		.setLink(link)
		.setPicture(picture);
	}

	/**
	 * The native share dialog is used when available. Otherwise a status update is sent when user
	 * is set and publish permission is held. If neither holds, the action stays queued for a later
	 * session callback.
	 */
	private void postStatusUpdate() {
		if (canPresentShareDialog) {
			FacebookDialog shareDialog = createShareDialogBuilder().build();
			uiHelper.trackPendingDialogCall(shareDialog.present());
		} else if (user != null && hasPublishPermission()) {
			Request request = Request.newStatusUpdateRequest(
					Session.getActiveSession(), "", place, tags,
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

	/**
	 * Checks the active session for the same permission that PERMISSION requests.
	 */
	private boolean hasPublishPermission() {
		Session session = Session.getActiveSession();
		return session != null && session.getPermissions().contains("publish_actions");
	}

	/**
	 * With a session, the action is queued and either runs now (permission already held) or waits
	 * for the OPENED_TOKEN_UPDATED callback after a permission request. Without one, or with an
	 * unopened session, it runs only if allowNoSession is true.
	 */
	private void performPublish(PendingAction action, boolean allowNoSession) {
		Session session = Session.getActiveSession();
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

		if (allowNoSession) {
			pendingAction = action;
			handlePendingAction();
		}
	}

	/**
	 * A typed view of a returned graph object, reached through cast in showPublishResult.
	 */
	private interface GraphObjectWithId extends GraphObject {
		String getId();
	}

	/**
	 * Shares through a PlusShare intent. It needs the Google+ app and does not use
	 * mGoogleApiClient.
	 */
	private void onClickPostGooglePlusStatusUpdate() {
		if (isGooglePlusInstalled()) {
			Intent shareIntent;
			String textToShare = "I've just scored " + mScore + " points at Subnetting";
			shareIntent = new PlusShare.Builder(this)
			.setContentDeepLinkId("/netknown/subnettingChoice/", textToShare, "Come and practise too", Uri.parse("http://appsite.example/img/appicon.png"))
			.getIntent();
			// Launched with RC_SIGN_IN, so returning from the Google+ share screen also clears
			// mIntentInProgress and reconnects the client in onActivityResult.
			startActivityForResult(shareIntent, RC_SIGN_IN);
		} else {
			Toast.makeText(this, "Google+ not installed", Toast.LENGTH_SHORT).show();
		}
	}

	// Only marks that a resolution is in progress
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// The flag stays set until onActivityResult receives RC_SIGN_IN.
		if (!mIntentInProgress && result.hasResolution()) {
			mIntentInProgress = true;
		}
	}

	/**
	 * Nothing is done on connect, because the shown sharing path relies on the PlusShare intent
	 * alone.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Starts a new connection straight after a suspension.
		mGoogleApiClient.connect();
	}

	/**
	 * Checks whether the Google+ app is installed.
	 */
	private boolean isGooglePlusInstalled() {
		// getApplicationInfo throws NameNotFoundException when the package is absent, which yields
		// false.
		try {
			getPackageManager()
			.getApplicationInfo("com.google.android.apps.plus", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
