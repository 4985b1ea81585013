/*
 * Downloads a company's product list as a JSON array over HTTP and writes each row into a content
 * provider. It reports the outcome only through two static flags. doInBackground just calls
 * fetchJSON, which clears the flags and starts a separate thread for the request. That thread
 * passes the response body to readAndParseJSON. Because the task returns at once, the services in
 * this document learn the result by polling parsingComplete and parsingError.
 */
package com.ralbeno.digiafat;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyProductJson extends AsyncTask<Void, Void, Void> {

	
	/**
	 * Static and volatile so that a thread polling these flags sees the values written by the
	 * download thread.
	 */
	public static volatile boolean	parsingComplete	= false;
	public static volatile boolean	parsingError	= false;
	private Context			context;
	private String			date;

	public CompanyProductJson(Context context, String date) {

		this.context = context;
		this.date = date;
	}

	public void readAndParseJSON(String in) {

		try {
			in = in.replace("ي", "ی").replace("ك", "ک");
			JSONArray reader = new JSONArray(in);

			// A batch of fewer than ten rows sets the update service's StopLoad. For example, 7
			// rows set it, while 10 rows leave it unchanged.
			if (reader.length() < 10)
				CompanyProductUpdateService.StopLoad = true;

			for (int i = 0; i < reader.length(); i++) {
				JSONObject JsonRow = reader.getJSONObject(i);
				ContentValues values = new ContentValues();
				values.put("id", JsonRow.getString("id"));
				// Stored as 1 when the field equals the shimiayi resource string exactly,
				// otherwise as 2.
				values.put("type_original", (JsonRow.getString("type_original")
						.compareTo(
								context.getResources().getString(
										R.string.shimiayi)) == 0 ? 1 : 2));
				values.put("type", JsonRow.getString("type"));
				values.put("company", JsonRow.getString("company"));
				values.put("cilname", JsonRow.getString("cil_name"));
				values.put("description", JsonRow.getString("description"));
				values.put("formala", JsonRow.getString("formala"));
				values.put("date", JsonRow.getString("date"));
				values.put("spacial", JsonRow.getString("spacial"));
				values.put("used_iran", JsonRow.getString("used_iran"));
				values.put("used_other", JsonRow.getString("used_other"));
				values.put("doc_use", JsonRow.getString("doc_use"));
				values.put("curfuly", JsonRow.getString("curfuly"));
				values.put("envierment", JsonRow.getString("envierment"));
				values.put("sub_type", JsonRow.getString("sub_type"));

				// Builds a label from the dash-separated type codes. For example, "1-3" yields "-"
				// + hashare text + "-" + alaf text, so a non-empty result always starts with a
				// dash. Codes outside 1 to 9 add nothing, and a non-numeric token throws, which
				// ends the whole parse with parsingError.
				String typeNumbers = JsonRow.getString("type");
				Scanner scanner = new Scanner(typeNumbers).useDelimiter("-");
				String typeValue = "";
				while (scanner.hasNext()) {
					switch (scanner.nextInt()) {
					case 1:
						typeValue += "-"
								+ context.getResources().getString(
										R.string.hashare);
						break;
					case 2:
						typeValue += "-"
								+ context.getResources().getString(
										R.string.gharch);
						break;
					case 3:
						typeValue += "-"
								+ context.getResources().getString(
										R.string.alaf);
						break;
					case 4:
						typeValue += "-"
								+ context.getResources().getString(
										R.string.fermon);
						break;
					case 5:
						typeValue += "-"
								+ context.getResources().getString(
										R.string.javande);
						break;
					case 6:
						typeValue += "-"
								+ context.getResources().getString(
										R.string.nematod);
						break;
					case 7:
						typeValue += "-"
								+ context.getResources().getString(
										R.string.bakteri);
						break;
					case 8:
						typeValue += "-"
								+ context.getResources().getString(
										R.string.halazon);
						break;
					case 9:
						typeValue += "-"
								+ context.getResources().getString(R.string.kane);
						break;
					}

				}

				values.put("type1", typeValue);

				values.put("englishname", JsonRow.getString("englishname"));
				// Rows are inserted one at a time, so a failure partway through leaves the earlier
				// rows in the provider.
				context.getContentResolver()
						.insert(Uri
								.parse("content://digi.afat.provider/insertToDigiCompanyProduct"),
								values);
			}

			// Set only after every row has been inserted.
			parsingComplete = true;
		} catch (Exception e) {
			e.printStackTrace();
			parsingError = true;
		}
	}

	public void fetchJSON() {
		// Cleared before the thread starts so a poller does not act on the previous run's result.
		parsingComplete = false;
		parsingError = false;
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					// The company segment comes from the static CompanyAdapter.company, read when
					// the thread runs rather than when the task is created.
					URL url = new URL("https://app.example/users/index.php/products/productbycompany/admin/12345/"
							+ CompanyAdapter.company);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					// The read timeout is 10 s and the connect timeout is 15 s. If either expires,
					// the call throws and parsingError is set.
					conn.setReadTimeout(10000 /* milliseconds */);
					conn.setConnectTimeout(15000 /* milliseconds */);
					conn.setRequestMethod("GET");
					conn.setDoInput(true);
					InputStream stream = conn.getInputStream();
					String data = convertStreamToString(stream);
					stream.close();
					conn.disconnect();

					readAndParseJSON(data);

				} catch (Exception e) {
					// A network failure only sets parsingError and prints nothing.
					parsingError = true;

				}
			}

		});
		thread.start();
	}

	static String convertStreamToString(InputStream is) {
		// The \A delimiter matches only at the start of input, so the first token is the whole
		// stream. An empty stream returns "", which then fails JSON parsing and sets parsingError.
		Scanner s = new Scanner(is).useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}

	@Override
	protected Void doInBackground(Void... params) {

		// Returns at once while the work continues on the thread that fetchJSON starts.
		fetchJSON();
		return null;
	}
}
