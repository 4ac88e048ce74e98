/*
 * Shows subnetting practice results: the activity puts one StatsFragment in its container and
 * counts how many it has pushed, and each fragment reads per-question accuracy and the top scores
 * from two data sources when its view is built. The counter is saved across recreation, while the
 * fragments themselves are restored by the fragment manager.
 */
package eu.dalsato.netknown;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import eu.dalsato.netknown.subnetting.SubenttingStats;
import eu.dalsato.netknown.subnetting.SubnettingStatsDataSource;

import java.util.List;

public class SubnettingStats extends FragmentActivity {
    /**
     * Count of stats fragments created so far, starting at 1; each new fragment is given this
     * value as its number.
     */
    int mStackLevel = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Put initial fragment.
        setContentView(R.layout.fragment_stack);

        // Only a fresh start adds the first fragment; after recreation the fragment manager
        // restores the existing ones, so adding here as well would put a second copy in the
        // container.
        if (savedInstanceState == null) {
            Fragment newFragment = StatsFragment.newInstance(mStackLevel);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.simple_fragment, newFragment).commit();
        } else {
            mStackLevel = savedInstanceState.getInt("level");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("level", mStackLevel);
    }

    /**
     * Swaps the container's fragment for a new one and records the swap on the back stack, so Back
     * brings the previous fragment back; the counter only grows here.
     */
    void addFragmentToStack() {
        mStackLevel++;

        // Instantiate a new fragment.
        Fragment newFragment = StatsFragment.newInstance(mStackLevel);

        // Add the fragment to the activity, pushing this transaction
        // on to the back stack.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.simple_fragment, newFragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack(null);
        ft.commit();
    }

    public static class StatsFragment extends Fragment {
        int mNum;

        /**
         * The number travels in the arguments bundle so it is still there when the system
         * recreates the fragment.
         */
        static StatsFragment newInstance(int num) {
            StatsFragment f = new StatsFragment();

            // Supply num input as an argument.
            Bundle args = new Bundle();
            args.putInt("num", num);
            f.setArguments(args);

            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mNum = getArguments() != null ? getArguments().getInt("num") : 1;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            View v = inflater.inflate(R.layout.subnetting_stats_fragment, container, false);

            //statistics
            SubnettingStatsDataSource ssds = new SubnettingStatsDataSource(v.getContext());
            ssds.open();
            List<SubenttingStats> stats = ssds.getStats();
            // Labels are matched to stats by list position, so the list must hold at most six
            // entries or labels[i] throws.
            String[] labels = {"Network ID", "Last host", "Broadcast address", "to CIDR notation", "to quad-dotted notation", "Number of hosts"};
            String statsText = "";
            for (int i = 0; i < stats.size(); i++) {
                statsText += labels[i] + " ";

                // A question never answered shows 0% instead of dividing by zero.
                if(stats.get(i).getAllAnswers() == 0) {
                    statsText += "0%\n";
                } else {
                    // The cast truncates: 7 correct out of 9 gives 77.7, shown as 77%.
                    statsText += (int) (100.0 * stats.get(i).getCorrectAnswers() / stats.get(i).getAllAnswers()) + "%\n";
                }
            }
            ssds.close();


            //scores
            ScoreDataSource sds = new ScoreDataSource(v.getContext());
            sds.open();
            // The top three entries are read by index, so this list needs at least three scores.
            List<Score> scores = sds.getAllScores("scoresubnetting");
            ((TextView) v.findViewById(R.id.firstScore)).setText("1. " + Long.toString(
                    scores.get(0).getScore()));
            ((TextView) v.findViewById(R.id.secondScore)).setText("2. " + Long.toString(
                    scores.get(1).getScore()));
            ((TextView) v.findViewById(R.id.thirdScore)).setText("3. " + Long.toString(
                    scores.get(2).getScore()));
            sds.close();


            ((TextView)v.findViewById(R.id.questionsPerecent)).setText(statsText);

            return v;
        }
    }
}
