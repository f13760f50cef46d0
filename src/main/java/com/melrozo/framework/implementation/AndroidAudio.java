/*
 * Turns asset files into sounds and music tracks. Sounds are loaded into one shared SoundPool and
 * played by id. Each track owns a MediaPlayer that is prepared when the track is made, and
 * prepared again by the next play after a stop. A track whose file fails to open has no player but
 * still keeps its playing, stopped and looping flags.
 */
package com.melrozo.framework.implementation;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.melrozo.framework.Audio;
import com.melrozo.framework.Music;
import com.melrozo.framework.Sound;

import java.io.IOException;

/**
 * Music and sounds from files in assets. A file the player can't open gives a silent track, so
 * placeholder files do no harm.
 */
public class AndroidAudio implements Audio {
	private static final String TAG = "AndroidAudio";
	private final AssetManager assets;
	private final SoundPool soundPool;

	public AndroidAudio(Game game) {
		assets = game.getAssets();
		soundPool = new SoundPool.Builder().setMaxStreams(20).setAudioAttributes(
				new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()).build();
	}

	@Override
	public Music createMusic(String file) {
		return new AndroidMusic(file);
	}

	@Override
	public Sound createSound(String file) {
		// Stays 0 when the file can't be opened; AndroidSound treats 0 as no sound, so play and
		// dispose then do nothing.
		int id = 0;
		try {
			AssetFileDescriptor afd = assets.openFd(file);
			id = soundPool.load(afd, 1);
			afd.close();
		} catch (IOException e) {
			Log.w(TAG, "Could not load sound " + file + ": " + e);
		}
		return new AndroidSound(id);
	}

	private class AndroidSound implements Sound {
		private final int soundId;

		AndroidSound(int soundId) {
			this.soundId = soundId;
		}

		@Override
		public void play(float volume) {
			play(volume, 1f);
		}

		@Override
		public void play(float volume, float speed) {
			if (soundId != 0) {
				// Both channels get the same volume; priority 0 and loop 0 play it once, and speed
				// is the rate, 1 for normal.
				soundPool.play(soundId, volume, volume, 0, 0, speed);
			}
		}

		@Override
		public void dispose() {
			if (soundId != 0) {
				soundPool.unload(soundId);
			}
		}
	}

	private class AndroidMusic implements Music {
		/** Null when the file couldn't be opened: the track then only keeps its state. */
		private MediaPlayer mediaPlayer;
		/**
		 * A new track counts as stopped until its first play; prepared tells play whether the
		 * player needs preparing first.
		 */
		private boolean playing, looping, stopped = true, prepared;

		AndroidMusic(String file) {
			MediaPlayer mp = null;
			try (AssetFileDescriptor afd = assets.openFd(file)) {
				mp = new MediaPlayer();
				mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				mp.prepare();
				// Clears playing when the track runs to its end, without a call to stop or pause.
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer player) {
						playing = false;
					}
				});
				mediaPlayer = mp;
				prepared = true;
			} catch (Exception e) {
				Log.w(TAG, "Music " + file + " plays silent: " + e);
				// The player was made but never stored, so it is released here.
				if (mp != null && mediaPlayer == null) {
					mp.release();
				}
			}
		}

		@Override
		public synchronized void play() {
			if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
				// After stop a MediaPlayer must be prepared before it can start again; if that
				// fails the track stays silent but is still marked playing.
				if (!prepared) {
					try {
						mediaPlayer.prepare();
						prepared = true;
					} catch (Exception e) {
						Log.w(TAG, "prepare: " + e);
					}
				}
				if (prepared) {
					mediaPlayer.start();
				}
			}
			playing = true;
			stopped = false;
		}

		@Override
		public synchronized void stop() {
			// Skips the player when already stopped, as for a track never played or a stop before
			// dispose.
			if (mediaPlayer != null && !stopped) {
				mediaPlayer.stop();
				prepared = false;
			}
			playing = false;
			stopped = true;
		}

		@Override
		public synchronized void pause() {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
			playing = false;
		}

		@Override
		public void setLooping(boolean looping) {
			this.looping = looping;
			if (mediaPlayer != null) {
				mediaPlayer.setLooping(looping);
			}
		}

		@Override
		public void setVolume(float volume) {
			if (mediaPlayer != null) {
				mediaPlayer.setVolume(volume, volume);
			}
		}

		@Override
		public boolean isPlaying() {
			return playing;
		}

		@Override
		public boolean isStopped() {
			return stopped;
		}

		@Override
		public boolean isLooping() {
			return looping;
		}

		@Override
		public void seekBegin() {
			if (mediaPlayer != null) {
				mediaPlayer.seekTo(0);
			}
		}

		@Override
		public synchronized void dispose() {
			// Stops first so the flags read stopped; nulling the released player makes later calls
			// skip it.
			stop();
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}
}
