package com.bribevio.GCM;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bribevio.PushNotification.TYGCM;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The SDK's side of the push service. A registration stores the registration id as the third "##"
 * field of Toseeyarapi and tells TYGCM's listener; a message that carries a push id stores it in
 * "pushid", and every message is handed to the app's BribevioDataReceiver with its extras.
 */
public class GCMIntentService extends Service
{
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		try
		{
			if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction()))
			{
				File api = new File(getFilesDir().toString() + "Toseeyarapi");
				String[] arr = readFile(api.toString()).split("##");
				writeFile(api, arr[0].trim() + "##0##" + intent.getStringExtra("registration_id"));
				if (TYGCM.mListener != null)
					TYGCM.mListener.OnGCMRegister();
			}
			else if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction()))
			{
				String id = intent.getStringExtra("id");
				if (id != null)
					writeFile(new File(getFilesDir().toString() + "pushid"), id);
				Intent data = new Intent().setClassName(getPackageName(), getPackageName() + ".BribevioDataReceiver");
				data.putExtras(intent.getExtras());
				startService(data);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	private static void writeFile(File file, String text) throws IOException
	{
		FileWriter fw = new FileWriter(file);
		fw.write(text);
		fw.close();
	}

	private static String readFile(String pathname) throws IOException
	{
		BufferedReader br = new BufferedReader(new FileReader(pathname));
		try
		{
			StringBuilder sb = new StringBuilder();
			for (String line = br.readLine(); line != null; line = br.readLine())
				sb.append(line).append("\n");
			return sb.toString();
		}
		finally
		{
			br.close();
		}
	}
}
