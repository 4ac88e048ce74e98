/*
 * Posts one exercise result as a form to a statistics server on a background thread, started
 * through execute with string arguments. Argument 0 is the exercise id and 1 the score; for
 * exercise 0 twelve more values follow, six sent as "<type>_correct" and six under the bare type
 * name, taken from the first six question types. A hash field is added, made by SHA-256 over a
 * fixed prefix followed by the XOR of all arguments. Network errors are swallowed and the task
 * result is always null.
 */
package eu.dalsato.netknown;

import android.os.AsyncTask;

import eu.dalsato.netknown.subnetting.IpAddressQuestionsGenerator;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * This class is used to send results of examples to data gathering. The server's URL is the
 * system property netknown.stats.url, by default http://netknown.example/script.php.
 */
public class SendPost extends AsyncTask<String, Integer, Double> {

	@Override
	protected Double doInBackground(String... params) {
		sendData(params);
		return null;
	}

	private void sendData(String... values) {
		HttpClient httpclient = new DefaultHttpClient();
		// The target address comes from a system property, with a built-in default when it is
		// unset.
		HttpPost httppost = new HttpPost(System.getProperty("netknown.stats.url", "http://netknown.example/script.php"));

		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("exercise_id_exercise", values[0]));
			nameValuePairs.add(new BasicNameValuePair("score", values[1]));
			int xorValues = 0;

			// Every argument must be a decimal integer, or Integer.parseInt throws
			// NumberFormatException, which neither catch handles; for arguments "0" and "5" the
			// XOR is 0^5 = 5.
			for (String value : values) {
				xorValues ^= Integer.parseInt(value);
			}
			if (Integer.parseInt(values[0]) == 0) { // if subnetting

				// Arguments 2 to 7 map to questionTypes 0 to 5; arguments 8 to 13 map to the same
				// types in the next loop.
				for (int i = 2; i < 8; i++) {
					nameValuePairs.add(new BasicNameValuePair(IpAddressQuestionsGenerator.questionTypes[i - 2]
							+ "_correct", values[i]));
				}
				for (int i = 8; i < 14; i++) {
					nameValuePairs.add(new BasicNameValuePair(IpAddressQuestionsGenerator.questionTypes[i - 8], values[i]));
				}
			}
			String hash = "";
			try {
				// The digest input is the prefix followed by the decimal XOR, so an XOR of 5
				// hashes the prefix plus "5".
				hash = SHA256.hash256("HASH_SALT_PLACEHOLDER" + Integer.toString(xorValues));
			} catch (NoSuchAlgorithmException e) {

			}
			nameValuePairs.add(new BasicNameValuePair("hash", hash));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// The response is not read.
			httpclient.execute(httppost);
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
			// do nothing
		}

	}
}
