// A plain stand-in for ExoPlayer 2 (API shape of 2.5-2.8), which no registry here serves, with only
// the members the app calls. The playing is handed to android.media.MediaPlayer; failures are logged.
package com.google.android.exoplayer2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public class SimpleExoPlayer implements Player {
	private static final String TAG = "SimpleExoPlayer";

	public interface VideoListener {
		void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

		void onRenderedFirstFrame();
	}

	private final Context context;
	private final TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
			setSurface(texture);
		}

		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
		}

		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
			setSurface(null);
			return true;
		}

		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture texture) {
		}
	};

	private TextureView textureView;
	private Surface surface;
	private MediaPlayer mediaPlayer;
	private DecoderCounters counters;
	private boolean prepared;
	private boolean firstFrameReported;
	private boolean released;
	private boolean playWhenReady;
	private int repeatMode = REPEAT_MODE_OFF;
	private VideoListener videoListener;
	private VideoRendererEventListener debugListener;

	SimpleExoPlayer(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setVideoTextureView(TextureView view) {
		if (released) {
			return;
		}
		detachTextureView();
		textureView = view;
		SurfaceTexture texture = null;
		if (view != null) {
			view.setSurfaceTextureListener(surfaceListener);
			texture = view.isAvailable() ? view.getSurfaceTexture() : null;
		}
		setSurface(texture);
	}

	public void setPlayWhenReady(boolean playWhenReady) {
		this.playWhenReady = playWhenReady;
		if (mediaPlayer != null && prepared) {
			try {
				if (playWhenReady) {
					mediaPlayer.start();
				} else if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				}
			} catch (RuntimeException e) {
				Log.w(TAG, "setPlayWhenReady", e);
			}
		}
	}

	public void setRepeatMode(int repeatMode) {
		this.repeatMode = repeatMode;
		if (mediaPlayer != null) {
			try {
				// Only REPEAT_MODE_ONE loops here, so ExoPlayer's other modes, such as repeat-all,
				// play the media once in this stub.
				mediaPlayer.setLooping(repeatMode == REPEAT_MODE_ONE);
			} catch (RuntimeException e) {
				Log.w(TAG, "setRepeatMode", e);
			}
		}
	}

	public void setVideoListener(VideoListener listener) {
		videoListener = listener;
	}

	public void setVideoDebugListener(VideoRendererEventListener listener) {
		debugListener = listener;
	}

	public void prepare(MediaSource mediaSource) {
		if (released) {
			return;
		}
		releaseMediaPlayer();
		// Unlike ExoPlayer, which can prepare any MediaSource, this stub plays only an
		// ExtractorMediaSource and just logs any other source, including null.
		if (!(mediaSource instanceof ExtractorMediaSource)) {
			Log.w(TAG, "prepare: cannot play " + mediaSource);
			return;
		}
		Uri uri = toPlayableUri(((ExtractorMediaSource) mediaSource).getUri());
		final MediaPlayer player = new MediaPlayer();
		mediaPlayer = player;
		try {
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					if (mp != mediaPlayer) {
						return;
					}
					prepared = true;
					counters = new DecoderCounters();
					if (debugListener != null) {
						debugListener.onVideoEnabled(counters);
					}
					if (playWhenReady) {
						try {
							mp.start();
						} catch (RuntimeException e) {
							Log.w(TAG, "start", e);
						}
					}
				}
			});
			player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
				@Override
				public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
					if (mp != mediaPlayer || width <= 0 || height <= 0) {
						return;
					}
					if (videoListener != null) {
						// Rotation is always 0 and the pixel ratio always 1 here, whereas
						// ExoPlayer passes the values from the video's format.
						videoListener.onVideoSizeChanged(width, height, 0, 1f);
					}
					if (debugListener != null) {
						debugListener.onVideoSizeChanged(width, height, 0, 1f);
					}
				}
			});
			player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
					if (mp == mediaPlayer && what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START
							&& !firstFrameReported) {
						firstFrameReported = true;
						if (videoListener != null) {
							videoListener.onRenderedFirstFrame();
						}
						if (debugListener != null) {
							debugListener.onRenderedFirstFrame(surface);
						}
					}
					return false;
				}
			});
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Errors are only logged in this stub, whereas ExoPlayer hands them to its
					// player event listeners as a playback error.
					Log.w(TAG, "MediaPlayer error " + what + " " + extra);
					return true;
				}
			});
			player.setDataSource(context, uri);
			player.setLooping(repeatMode == REPEAT_MODE_ONE);
			if (surface != null) {
				player.setSurface(surface);
			}
			player.prepareAsync();
		} catch (Exception e) {
			// e.g. no media info for the Uri under Robolectric: nothing plays, nothing crashes
			Log.w(TAG, "prepare: cannot play " + uri, e);
			releaseMediaPlayer();
		}
	}

	public void release() {
		if (released) {
			return;
		}
		released = true;
		releaseMediaPlayer();
		detachTextureView();
		setSurface(null);
		videoListener = null;
		debugListener = null;
	}

	/** "rawresource:///<id>" becomes "android.resource://<package>/<id>", which MediaPlayer reads. */
	private Uri toPlayableUri(Uri uri) {
		if (uri != null && RawResourceDataSource.RAW_RESOURCE_SCHEME.equals(uri.getScheme())) {
			return Uri.parse("android.resource://" + context.getPackageName() + "/" + uri.getLastPathSegment());
		}
		return uri;
	}

	private void setSurface(SurfaceTexture texture) {
		Surface old = surface;
		surface = null;
		try {
			if (texture != null) {
				surface = new Surface(texture);
			}
			if (mediaPlayer != null) {
				mediaPlayer.setSurface(surface);
			}
		} catch (RuntimeException e) {
			Log.w(TAG, "setSurface", e);
		}
		if (old != null) {
			old.release();
		}
	}

	private void detachTextureView() {
		if (textureView != null && textureView.getSurfaceTextureListener() == surfaceListener) {
			textureView.setSurfaceTextureListener(null);
		}
		textureView = null;
	}

	private void releaseMediaPlayer() {
		MediaPlayer player = mediaPlayer;
		mediaPlayer = null;
		boolean wasEnabled = prepared;
		prepared = false;
		firstFrameReported = false;
		if (player != null) {
			try {
				player.release();
			} catch (RuntimeException e) {
				Log.w(TAG, "release", e);
			}
		}
		if (wasEnabled && debugListener != null) {
			debugListener.onVideoDisabled(counters);
		}
		counters = null;
	}
}
