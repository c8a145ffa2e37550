/*
 * Holds one shared SoundPool that plays a single raw sound effect. getInstance creates the
 * instance lazily with double-checked locking on the volatile field. init must run before play,
 * because init creates the pool and loads the raw resource named picture1, storing its sound ID
 * under key 1, which play starts at full volume with no loop and normal rate.
 */
package com.privalio.mbsdk.utils.utils_base.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.privalio.mbsdk.utils.notproguard.NotProguard;

public class SoundPoolutils implements NotProguard {

	public SoundPool soundpool;

	public SparseIntArray soundMap = new SparseIntArray();


	public volatile static SoundPoolutils INSTANCE = null;

	public static SoundPoolutils getInstance() {
		if (INSTANCE == null) {
			synchronized (SoundPoolutils.class) {
				if (INSTANCE == null) {
					INSTANCE = new SoundPoolutils();
				}
			}
		}
		return INSTANCE;
	}

	public void init(Context context){
		// Up to 10 streams can play at once on the music stream; the third argument is the source
		// quality.
		soundpool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
		soundMap.put(1, soundpool.load(context, SDKInflaterUtils.getRaw(context,"picture1"), 1));
	}

	public void play(){

		soundpool.play(soundMap.get(1), 1, 1, 1, 0, 1);
	}
}
