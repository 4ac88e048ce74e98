/*
 * Runs a timed subnetting quiz: each question comes from the question generator, the player types
 * an answer on the custom keyboard, and the send button logs the question with the expected and
 * given answers before checkSolution scores it and loads the next one. A countdown timer, built in
 * onResume or startGame, drives the round. When it ends, timerOnFinish records the score and
 * per-type stats once and shows an end-of-game dialog offering replay, an answer review, or
 * sharing through Facebook or Google+. Score, timer, stats and the answer log survive recreation
 * through the saved instance bundle, and the Facebook and Google API helpers follow the activity
 * lifecycle callbacks.
 */
package eu.dalsato.netknown;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import eu.dalsato.netknown.subnetting.CustomKeyboard;
import eu.dalsato.netknown.subnetting.IpAddressQuestionsGenerator;
import eu.dalsato.netknown.subnetting.PlayerQuestionAnswersSaver;
import eu.dalsato.netknown.subnetting.SubnettingStatsDataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.List;

public class SubnettingActivity extends SherlockFragmentActivity implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	private final String PENDING_ACTION_BUNDLE_KEY = "eu.dalsato.netknown:PendingAction";
	/**
	 * Remembers a Facebook post that is waiting for a session or permission change, so the post
	 * can finish when the session callback arrives.
	 */
	private enum PendingAction {
		NONE, POST_STATUS_UPDATE
	}
	/*	
	 *  GOOGLE PLUS VARIABLES
	 */
	private static final int RC_SIGN_IN = 0; //GooglePlus
    /**
     * Set by onConnectionFailed when the failure has a resolution; cleared when a request coded
     * RC_SIGN_IN returns in onActivityResult.
     */
    private boolean mIntentInProgress; // GooglePlus
    private GoogleApiClient mGoogleApiClient; //GooglePlus
	/*
	 * FACEBOOK SHARE VARIABLES
	 */
	private static final String PERMISSION = "publish_actions";
	private UiLifecycleHelper uiHelper;
	/**
	 * Saved under PENDING_ACTION_BUNDLE_KEY and read back in onCreate, so a post waiting for
	 * permission survives recreation.
	 */
	private PendingAction pendingAction = PendingAction.NONE;
	private boolean canPresentShareDialog;
	private GraphUser user;
	private List<GraphUser> tags;
	private GraphPlace place;
	private Button facebookShareButton;
	private Button googlePlusShareButton;

	/*
	 * Own variables
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};
	private AlertDialog mAlertDialogAfterGame;
	private AlertDialog mQaDetailsAlertDialog;
	private CustomKeyboard mCustomKeyboard;
	private PlayerQuestionAnswersSaver mPqas;
	private Button mSendButton;
	private EditText mSubnettingSolution;
	private TextView mQuestionTv;
	private TextView mChronoTv;
	private TextView mScoreTv;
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
	// Countdown variables
	private CountDownTimer mTimer;
	/**
	 * Round length in milliseconds: 240000 ms is four minutes.
	 */
	private long mSetTimerSeconds = 240000;
	/**
	 * Milliseconds left in the current round, updated on each tick. onResume builds a new timer
	 * from this value, so a paused round resumes where it stopped, give or take up to one tick.
	 */
	private long mTimerSeconds = mSetTimerSeconds;
	// Scores
	private int mBadPoints = 0;
	private int mGoodPoints = 0; 
	private int mScore = 0;
	/**
	 * Guards timerOnFinish so a round's score and stats are stored and sent only once, even though
	 * the timer can finish again after a resume.
	 */
	private boolean mAdWasShown = false;
	// Question generating
	private IpAddressQuestionsGenerator mQuestionGenerator = new IpAddressQuestionsGenerator();
	private String mSolution;
	/**
	 * Type index of the current question, used to index mCorrectAnswers and mAllAnswers, which are
	 * sized by the number of question types.
	 */
	private int mQuestionIdentifier;
	// Stats variables
	private int[] mCorrectAnswers;
	private int[] mAllAnswers;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//*************************************************
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
			// The name is always written in onSaveInstanceState, so valueOf gets a PendingAction
			// constant when a saved bundle exists.
			pendingAction = PendingAction.valueOf(name);
		}
		//**************************************************
		setContentView(R.layout.subnetting_activity);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		View customNav = LayoutInflater.from(this).inflate(
				R.layout.custom_view, null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		getSupportActionBar().setCustomView(customNav, params);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		//
		mChronoTv = (TextView) findViewById(R.id.chronoText);
		mQuestionTv = (TextView) findViewById(R.id.subnettingQuestion);
		mScoreTv = (TextView) findViewById(R.id.scoreText);
		mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview,
				R.xml.keyboard_layout);
		mCustomKeyboard.registerEditText(R.id.subnettingSolutionText);
		mSubnettingSolution = (EditText) findViewById(R.id.subnettingSolutionText);
		mPqas = new PlayerQuestionAnswersSaver();
		mSendButton = (Button) findViewById(R.id.subnettingSendButton);
		mSendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The pair is logged before checkSolution, because checkSolution clears the input
				// and replaces both the question and mSolution.
				mPqas.addQAPair(mQuestionTv.getText().toString(), mSolution,
						mSubnettingSolution.getText().toString());
				checkSolution(mSolution);
				mSubnettingSolution.requestFocus();
			}
		});
		// Dialog shown after the game ends; back key leaves the activity
		mAlertDialogAfterGame = new AlertDialog.Builder(this).setView(
				getLayoutInflater().inflate(R.layout.dialog_after_game_subnetting, null))
				.setCancelable(false).create();
		// Back on the end-of-game dialog closes any open dialogs and leaves the activity.
		// Returning false lets the dialog go on handling the key as well.
		mAlertDialogAfterGame.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (mAlertDialogAfterGame != null
							&& mAlertDialogAfterGame.isShowing()) {
						mAlertDialogAfterGame.cancel();
					}
					if (mQaDetailsAlertDialog != null
							&& mQaDetailsAlertDialog.isShowing()) {
						mQaDetailsAlertDialog.cancel();
					}
					finish();
				}
				return false;
			}
		});
		// Stats
		mCorrectAnswers = new int[IpAddressQuestionsGenerator.questionTypes.length];
		mAllAnswers = new int[IpAddressQuestionsGenerator.questionTypes.length];
		for (int i = 0; i < IpAddressQuestionsGenerator.questionTypes.length; i++) {
			mCorrectAnswers[i] = 0;
			mAllAnswers[i] = 0;
		}
		// Facebook
		canPresentShareDialog = FacebookDialog.canPresentShareDialog(this,
				FacebookDialog.ShareDialogFeature.SHARE_DIALOG);
		
		// Google Plus
		mGoogleApiClient = new GoogleApiClient.Builder(this)
		.addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this).addApi(Plus.API)
        .addScope(Plus.SCOPE_PLUS_LOGIN).build();
		
		// First question
		updateQuestion();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Lets the Facebook helper finish a tracked share dialog, whose outcome goes to
	    // dialogCallback.
	    uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
	    // The Google+ share intent is started with RC_SIGN_IN, so returning from sharing clears
	    // the flag and reconnects the client if it is not already connecting.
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
		// This timer is identical to the one in startGame. With mTimerSeconds at zero, as after a
		// finished round, it finishes at once and timerOnFinish shows the end-of-game dialog
		// again.
		mTimer = new CountDownTimer(mTimerSeconds, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				mTimerSeconds = millisUntilFinished;
				// Example: 65000 ms gives 65 % 60 = 5 seconds, padded to "05", and 65000 / 60000 =
				// 1 minute, so the text reads "1:05".
				int sec = (int) ((millisUntilFinished / 1000) % 60);
				String sec2 = new String();
				if (sec >= 0 && sec <= 9) {
					sec2 = "0" + Integer.toString(sec);
				} else {
					sec2 = Integer.toString(sec);
				}
				mChronoTv.setText(Long.toString((millisUntilFinished / 60000)
						% 60)
						+ ":" + sec2);
			}

			@Override
			public void onFinish() {
				timerOnFinish();
			}
		};
		mTimer.start();

		uiHelper.onResume();
		AppEventsLogger.activateApp(this);
		mGoogleApiClient.connect();
	}

	@Override
	public void onPause() {
		// Cancelled here because onResume always builds a fresh timer from the saved remaining
		// time; cancelling prevents two timers running at once.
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
		outState.putLong("time", mTimerSeconds);
		outState.putInt("badPoints", mBadPoints);
		outState.putInt("goodPoints", mGoodPoints);
		outState.putInt("score", mScore);
		outState.putInt("questionIdentifier", mQuestionIdentifier);
		outState.putIntArray("correctAnswers", mCorrectAnswers);
		outState.putIntArray("allAnswers", mAllAnswers);
		// The saved flag records whether the end-of-game dialog is on screen rather than the value
		// of mAdWasShown.
		outState.putBoolean("adIsShown", mAlertDialogAfterGame.isShowing());
		if (mAlertDialogAfterGame != null && mAlertDialogAfterGame.isShowing()) {
			// Dismissed before the window goes away; after recreation the zero saved time makes
			// the resumed timer finish at once and show it again.
			mAlertDialogAfterGame.dismiss();
		}
		outState.putString("question", mQuestionTv.getText().toString());
		outState.putString("solution", mSolution);
		outState.putStringArrayList("qapairs",
				(ArrayList<String>) mPqas.getQAPairs());
		if (mQaDetailsAlertDialog != null && mQaDetailsAlertDialog.isShowing()) {
			mQaDetailsAlertDialog.dismiss();
		}
		
		// Facebook
		uiHelper.onSaveInstanceState(outState);

	    outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
		
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after onCreate and before onResume, so the timer built in onResume starts from this
		// restored time.
		mTimerSeconds = savedInstanceState.getLong("time");
		mBadPoints = savedInstanceState.getInt("badPoints");
		mGoodPoints = savedInstanceState.getInt("goodPoints");
		mScore = savedInstanceState.getInt("score");
		mAdWasShown = savedInstanceState.getBoolean("adIsShown");
		mQuestionIdentifier = savedInstanceState.getInt("questionIdentifier");
		// These arrays replace the zeroed ones made in onCreate and keep the same length, one slot
		// per question type.
		mCorrectAnswers = savedInstanceState.getIntArray("correctAnswers");
		mAllAnswers = savedInstanceState.getIntArray("allAnswers");
		mScoreTv.setText(formatScore());
		mQuestionTv.setText(savedInstanceState.getString("question"));
		mSolution = savedInstanceState.getString("solution");
		mPqas.setQAPairs(savedInstanceState.getStringArrayList("qapairs"));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void checkSolution(String solution) {
		// Answers are compared as exact strings, so spacing or formatting differences count as
		// wrong. Both arrays are counted before updateQuestion changes the identifier.
		mAllAnswers[mQuestionIdentifier]++;
		if (solution.equals(mSubnettingSolution.getText().toString())) {
			mScore += 10;
			mGoodPoints++;
			mCorrectAnswers[mQuestionIdentifier]++;
			// A right answer briefly turns the score green and a wrong one turns it red; the text
			// is updated right after, whatever the animation is doing.
			greenAnimation();
		} else {
			mScore -= 5;
			mBadPoints++;
			redAnimation();
		}
		mScoreTv.setText(formatScore());
		updateQuestion();
		mSubnettingSolution.setText("");
	}
	
	private void greenAnimation() {
		// Animates the score colour from white to green over 400 ms, then back once in reverse, so
		// it ends white after about 800 ms. ArgbEvaluator blends the colour channels rather than
		// the raw integer.
		ValueAnimator colorAnim = ObjectAnimator.ofInt(mScoreTv,
				"textColor", Color.WHITE, Color.GREEN);
		colorAnim.setDuration(400);

		colorAnim.setEvaluator(new ArgbEvaluator());
		colorAnim.setRepeatCount(1);
		colorAnim.setRepeatMode(ValueAnimator.REVERSE);
		colorAnim.start();
	}
	
	private void redAnimation() {
		ValueAnimator colorAnim = ObjectAnimator.ofInt(mScoreTv,
				"textColor", Color.WHITE, Color.RED);
		colorAnim.setDuration(400);
		colorAnim.setEvaluator(new ArgbEvaluator());
		colorAnim.setRepeatCount(1);
		colorAnim.setRepeatMode(ValueAnimator.REVERSE);
		colorAnim.start();
	}

	/**
	 * 
	 * @return formated score
	 */
	private String formatScore() {
		StringBuilder stringBuilder = new StringBuilder();
		Formatter form = new Formatter(stringBuilder);
		// Pads to four digits: a score of 30 becomes "0030". countTheScore may first raise a
		// negative mScore to zero.
		form.format("%04d", countTheScore());
		form.close();
		return stringBuilder.toString();
	}

	private void resetScore() {
		mBadPoints = 0;
		mGoodPoints = 0;
		mScore = 0;
		mSubnettingSolution.setText("");
		// Shows the placeholder text instead of a formatted zero until the next answer is scored.
		mScoreTv.setText(R.string.scoreTextPlaceholder);
		mPqas.reset();
		Arrays.fill(mCorrectAnswers, 0);
		Arrays.fill(mAllAnswers, 0);
		// Cleared so the coming round's results are recorded when it ends.
		mAdWasShown = false;
	}
	
	private void updateQuestion() {
		// The question text, solution and type identifier come from three separate generator
		// calls, so they must be read in this order after each new question.
		mQuestionTv.setText(mQuestionGenerator.getEasyQuestion());
		mSolution = mQuestionGenerator.getSolution();
		mQuestionIdentifier = mQuestionGenerator.getQuestionIdentifier();
	}
	
	private void startGame() {
		resetScore();
		updateQuestion();
		// The full round length is restored before the timer is built, because the round that just
		// ended left mTimerSeconds at zero.
		mTimerSeconds = mSetTimerSeconds;
		mTimer = new CountDownTimer(mTimerSeconds, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				mTimerSeconds = millisUntilFinished;
				int sec = (int) ((millisUntilFinished / 1000) % 60);
				String sec2 = new String();
				if (sec >= 0 && sec <= 9) {
					sec2 = "0" + Integer.toString(sec);
				} else {
					sec2 = Integer.toString(sec);
				}
				mChronoTv.setText(Long.toString((millisUntilFinished / 60000)
						% 60)
						+ ":" + sec2);
			}

			@Override
			public void onFinish() {
				timerOnFinish();
			}
		};
		mTimer.start();
	}
	
	private void timerOnFinish() {
		mChronoTv.setText("0:00");
		// Stores the score in the high-score list and adds this round's per-type counts to the
		// stats store, and sends them only if the send_stats preference is on.
		if (!mAdWasShown) {
			HighScoreSupervisor hss = new HighScoreSupervisor(this,
					"scoresubnetting");
			hss.addScoreToItsPlace(countTheScore(),
					(new MyDate()).getTime());
			SubnettingStatsDataSource ssds = new SubnettingStatsDataSource(this);
			ssds.open();
			ssds.changeStats(mCorrectAnswers, mAllAnswers);
			ssds.close();
			
			SharedPreferences settings = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
			boolean preference = settings.getBoolean("send_stats", false);
			if (preference) {
				// send data to server
				String[] tosend = new String[14];
				tosend[0] = "0";
				tosend[1] = Long.toString(countTheScore());
				for (int i = 2; i < 8; i++) {
					tosend[i] = Integer.toString(mCorrectAnswers[i-2]);
				}
				for (int i = 8; i < 14; i++) {
					tosend[i] = Integer.toString(mAllAnswers[i-8]);
				}
				
				new SendPost().execute(tosend);
			}
			mAdWasShown = true;
		}
		// The dialog's views exist only once it has been shown, so every lookup and listener
		// binding below must follow show(); they are rebound each time the round ends.
		mAlertDialogAfterGame.show();
		
		// bind 
		TextView scoreTextTV = (TextView) mAlertDialogAfterGame
				.findViewById(R.id.scoreTextTV);
		
		facebookShareButton = (Button) mAlertDialogAfterGame
				.findViewById(R.id.shareButton);
		facebookShareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// timerOnFinish has already set it once the round was recorded, so the rerun of
				// timerOnFinish after the share screen shows the dialog without saving it twice.
				mAdWasShown = true;
				onClickPostFacebookStatusUpdate();
			}
		});
		googlePlusShareButton = (Button) mAlertDialogAfterGame.findViewById(R.id.gplusShare);
		googlePlusShareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Log.e("", "it works");
				mAdWasShown = true;
				onClickPostGooglePlusStatusUpdate();
			}
		});
		scoreTextTV.setText(Long.toString(countTheScore()));

		Button viewAnswersButton = (Button) mAlertDialogAfterGame
				.findViewById(R.id.viewAnswersButton);
		viewAnswersButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mQaDetailsAlertDialog = new AlertDialog.Builder(
						mAlertDialogAfterGame.getContext()).setView(
						mAlertDialogAfterGame.getLayoutInflater().inflate(
								R.layout.dialog_qa_detail, null)).setCancelable(
						true).create();
				mQaDetailsAlertDialog.show();
				final ScrollView sv = (ScrollView) mQaDetailsAlertDialog
						.findViewById(R.id.detailsScrollView);
				final List<String> pairs = mPqas.getQAPairs();

				LinearLayout ll = new LinearLayout(mQaDetailsAlertDialog
						.getContext());
				ll.setOrientation(LinearLayout.VERTICAL);
				// pairs are stored as question, correct answer, player's answer
				for (int i = 0, j = 1; i < pairs.size(); i = i + 3, j++) {
					LinearLayout ll1 = new LinearLayout(mQaDetailsAlertDialog
							.getContext());
					ll1.setOrientation(LinearLayout.VERTICAL);
					TextView questionTV = new TextView(mQaDetailsAlertDialog
							.getContext());
					questionTV.setText("QUESTION " + j);
					questionTV.setTypeface(null, Typeface.BOLD);
					questionTV.setTextColor(Color.BLACK);
					TextView tv = new TextView(mQaDetailsAlertDialog
							.getContext());
					tv.setText(pairs.get(i) + "\n" + "Correct answer: "
							+ pairs.get(i + 1) + "\n" + "Your Answer: "
							+ pairs.get(i + 2));
					tv.setTextColor(Color.BLACK);
					// A card is green when the player's answer equals the expected one, using the
					// same exact string match as checkSolution, and red otherwise.
					if (pairs.get(i + 1).equals(pairs.get(i + 2))) {
						ll1.setBackgroundResource(R.drawable.background_border_green);
					} else {
						ll1.setBackgroundResource(R.drawable.background_border_red);
					}
					ll1.setPadding(10, 10, 10, 10);
					ll1.addView(questionTV);
					ll1.addView(tv);
					ll.addView(ll1);
				}
				sv.addView(ll, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		});
		Button mainMenuButton = (Button) mAlertDialogAfterGame
				.findViewById(R.id.mainMenu);
		mainMenuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mAlertDialogAfterGame.cancel();
				finish();
			}
		});
		Button playAgainButton = (Button) mAlertDialogAfterGame
				.findViewById(R.id.playAgain);
		playAgainButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mAlertDialogAfterGame.cancel();
				// startGame resets the score, stats and answer log and starts a new full-length
				// timer.
				startGame();
			}
		});
		// Zero remaining time marks the round as over, so a later onResume makes the timer finish
		// immediately and reshows this dialog.
		mTimerSeconds = 0;
		mTimer.cancel();
	}
	
	/**
	 * Clamps a negative score to zero.
	 * 
	 * @return the current score
	 */
	private long countTheScore() {
		// The clamp is written back into mScore, so after a clamp to 0 the next right answer gives
		// 10, not 5.
		if (mScore < 0) {
			mScore = 0;
		}
		return mScore;
	}
	
	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		// A cancelled or refused permission request while a post is waiting shows a notice and
		// drops the post. A token update, which follows granted permissions, runs the waiting
		// action.
		if (pendingAction != PendingAction.NONE
				&& (exception instanceof FacebookOperationCanceledException || exception instanceof FacebookAuthorizationException)) {
			new AlertDialog.Builder(SubnettingActivity.this).setTitle("Cancelled")
					.setMessage("perm not granted").setPositiveButton("Ok",
							null).show();
			pendingAction = PendingAction.NONE;
		} else if (state == SessionState.OPENED_TOKEN_UPDATED) {
			handlePendingAction();
		}

	}

	private void handlePendingAction() {
		// The pending action is cleared before it runs, so a session callback during the post
		// cannot run it twice.
		PendingAction previouslyPendingAction = pendingAction;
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
	        // The cast gives a typed view of the response for reading the posted object's id; the
	        // id is not shown to the player.
	        result.cast(GraphObjectWithId.class).getId();
	        alertMessage = "message n1";
	    } else {
	        title = "ERROR";
	        alertMessage = error.getErrorMessage();
	    }

	    new AlertDialog.Builder(SubnettingActivity.this)
	            .setTitle(title)
	            .setMessage(alertMessage)
	            .setPositiveButton("Ok", null)
	            .show();
	}

	private void onClickPostFacebookStatusUpdate() {
	    // Goes straight to the share dialog if possible, otherwise through session permissions;
	    // see performPublish.
	    performPublish(PendingAction.POST_STATUS_UPDATE, canPresentShareDialog);
	}
	private FacebookDialog.ShareDialogBuilder createShareDialogBuilder() {
		String name = "Come and solve networking tasks too";
		// The caption uses the raw mScore field, which countTheScore has already clamped at zero
		// when the round ended.
		String caption = "I've just scored " + mScore + " points at Subnetting";
		String picture = "http://quizapp.example/img/appicon.png";
		String link = "http://quizapp.example";
	    return new FacebookDialog.ShareDialogBuilder(this)
	            .setName(name)
	            .setCaption(caption)
	            .setLink(link)
	            .setPicture(picture);
	}
	
	private void postStatusUpdate() {
		
	    if (canPresentShareDialog) {
	        FacebookDialog shareDialog = createShareDialogBuilder().build();
	        // Tracking the pending call lets uiHelper match the share dialog's result in
	        // onActivityResult.
	        uiHelper.trackPendingDialogCall(shareDialog.present());
	    } else if (user != null && hasPublishPermission()) {
	        // Used only without the native share dialog, when a user is known and the session
	        // holds publish permission. It posts an empty status with the place and tags fields.
	        Request request = Request
	                .newStatusUpdateRequest(Session.getActiveSession(), "", place, tags, new Request.Callback() {
	                    @Override
	                    public void onCompleted(Response response) {
	                        showPublishResult("", response.getGraphObject(), response.getError());
	                    }
	                });
	        request.executeAsync();
	    } else {
	        // With neither route available the post is kept pending, waiting for a later session
	        // change.
	        pendingAction = PendingAction.POST_STATUS_UPDATE;
	    }
	}
	
	private boolean hasPublishPermission() {
	    Session session = Session.getActiveSession();
	    // Checks the same publish permission that performPublish requests.
	    return session != null && session.getPermissions().contains("publish_actions");
	}
	
	private void performPublish(PendingAction action, boolean allowNoSession) {
	    Session session = Session.getActiveSession();
	    if (session != null) {
	        // With publish permission the action runs at once. With an open session that lacks
	        // permission, the permission request is made and onSessionStateChange finishes the
	        // action on the token update.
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

	    // Reached with no session, or with one that is neither permitted nor open; allowNoSession
	    // decides whether to post anyway through the share dialog.
	    if (allowNoSession) {
	        pendingAction = action;
	        handlePendingAction();
	    }
	}
	private interface GraphObjectWithId extends GraphObject {
	    String getId();
	}
	private void onClickPostGooglePlusStatusUpdate() {
		if (isGooglePlusInstalled()) {
			Intent i = new PlusShare.Builder(this)
					.setContentDeepLinkId("/netknown/subnetting/",
							"I've just scored " + mScore + " points at Subnetting", "Come and practise too",
							Uri.parse("http://quizapp.example/img/appicon.png"))
							.getIntent();

			// The share result returns through onActivityResult under RC_SIGN_IN, which reconnects
			// the Google API client.
			startActivityForResult(i, RC_SIGN_IN);
		} else {
			Toast.makeText(this, "Google+ not installed", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onConnected(Bundle connectionHint) {	    
	}
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		 // Only the first resolvable failure sets the flag; the resolution itself is not started
		 // here.
		 if (!mIntentInProgress && result.hasResolution()) {
	            mIntentInProgress = true;
	        }

	}
	@Override
	public void onConnectionSuspended(int cause) {
		// Reconnects at once whenever the connection is suspended.
		mGoogleApiClient.connect();
	}
	private boolean isGooglePlusInstalled() {
	boolean installed = false;
	try {
	// The package lookup throws NameNotFoundException when the Google+ app is absent, which gives
	// false.
	getPackageManager().getApplicationInfo(
	"com.google.android.apps.plus", 0);
	installed = true;

	} catch (PackageManager.NameNotFoundException e) {
	installed = false; 
	} 
	
	return installed;

	}

}
