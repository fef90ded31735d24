/*
 * Copies a time range of an input media file, with all its tracks, into a new MPEG-4 file on a
 * worker thread, then reports the output path or the error message to the callback. The setters
 * fill the fields the worker reads, so they must be called before start. copy seeks to the sync
 * sample at or before the start and shifts every sample time so the output begins near zero.
 */
package core.kit.video.watermark;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.obdario.media.callback.WatermarkCallback;
import com.watermark_library.watermark.bean.VideoInfo;

import java.nio.ByteBuffer;

/**
 * Writes a video's time range (its video and audio tracks) from the input file to the output
 * file on a worker thread, then tells the callback. The watermark picture (VideoInfo) is kept
 * for an encoder that draws it; the copy passes the frames through as they are.
 */
public class VideoWatermarkProcessor {

    private String inputPath;
    private String outputPath;
    private VideoInfo videoInfo;
    private WatermarkCallback callback;

    public void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setVideoInfo(VideoInfo.Builder builder) {
        this.videoInfo = builder.build();
    }

    public void setCallback(WatermarkCallback callback) {
        this.callback = callback;
    }

    /** Starts the run over [startUs, endUs] (microseconds; endUs 0 or less: to the end). */
    public void start(final long startUs, final long endUs) {
        // The callback runs on this new thread, not on the caller's, for both success and failure.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    copy(startUs, endUs);
                    if (callback != null) {
                        callback.onSuccess(outputPath);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailure(String.valueOf(e.getMessage()));
                    }
                }
            }
        }, "VideoWatermarkProcessor").start();
    }

    private void copy(long startUs, long endUs) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(inputPath);
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            // Maps each extractor track index to the muxer track added for it; each sample is
            // written through this map.
            int[] outTracks = new int[trackCount];
            // The shared sample buffer is at least 1 MiB and grows to the largest max input size
            // that any track declares.
            int maxSize = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
                outTracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    maxSize = Math.max(maxSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            // Every addTrack call must come before start, because the muxer accepts no new tracks
            // once started.
            muxer.start();
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            // Seeking back to a sync sample can land before startUs: startUs 5,000,000 with a key
            // frame at 4,200,000 gives baseUs 4,200,000, so that frame is written at time 0.
            long baseUs = Math.min(startUs, extractor.getSampleTime());
            ByteBuffer buffer = ByteBuffer.allocate(maxSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) {
                    break;
                }
                long time = extractor.getSampleTime();
                // The first sample read past endUs ends the copy for every track; an endUs of 0 or
                // less never stops it.
                if (endUs > 0 && time > endUs) {
                    break;
                }
                info.offset = 0;
                // Samples earlier than baseUs are clamped to time 0 instead of going negative.
                info.presentationTimeUs = Math.max(0, time - baseUs);
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(outTracks[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            // This is reached only when the loop ends normally; an exception skips stop and goes
            // straight to the releases.
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
