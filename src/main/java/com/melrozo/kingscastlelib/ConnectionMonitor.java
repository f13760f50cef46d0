/*
 * Pings the base endpoint every 20 seconds while started and shows a disconnected message when a
 * ping throws. Each run pings on an AsyncTask and, on success, posts itself again 20000 ms later,
 * so a single failure ends the chain until start is called again.
 */
package com.melrozo.kingscastlelib;

import android.os.AsyncTask;
import android.os.Handler;

import com.melrozo.kingscastle27.yourbaseendpoint.Yourbaseendpoint;

public class ConnectionMonitor{
	
	private static final String TAG = "ConnectionMonitor";
	
	private PingerRunnable pinger;
	
	public synchronized void  start(KingsCastle kingsCastle, Yourbaseendpoint yourBaseEndpoint){
		if(pinger==null){
			// The Handler binds to the calling thread's Looper, so start needs a thread that has
			// one; reposts from the background task run there too.
			Handler handler = new Handler();
			pinger = new PingerRunnable(kingsCastle, yourBaseEndpoint, handler);
			handler.postDelayed(pinger, 20000);
		}
	}
	
	public synchronized void stop(){
		if(pinger!=null){
			// Clearing the flag makes the next scheduled run do nothing, and dropping the
			// reference lets start create a fresh pinger.
			pinger.ping = false;
			pinger = null;
		}
	}
	
	static class PingerRunnable implements Runnable{
		
		final KingsCastle kingsCastle;
		final Yourbaseendpoint yourBaseEndpoint;
		final Handler handler;
		private boolean ping = true;
		
		private PingerRunnable(KingsCastle kc, Yourbaseendpoint yourBaseEndpoint, Handler handler){
			this.yourBaseEndpoint = yourBaseEndpoint;
			this.handler = handler;
			this.kingsCastle = kc;
		}

		@Override
		public void run() {
			if(ping){
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						try {
							yourBaseEndpoint.ping().execute();
							handler.postDelayed(PingerRunnable.this, 20000);
						} catch (Exception e) {
							e.printStackTrace();
							kingsCastle.showDisconnectedMessage();
						}
						return null;
					}
				}.execute(null, null, null);
			}
		}
		
	}

}
