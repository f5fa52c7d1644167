// Stand-in for Baidu OCR's OCR (not served), a working replacement: it hands the image file to
// Debian's tesseract (`tesseract IMAGE stdout -l chi_sim+eng`, packages tesseract-ocr and
// tesseract-ocr-chi-sim) on a background thread and returns its non-empty lines as words, on the main thread.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class OCR {
    private static final OCR INSTANCE = new OCR();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static OCR getInstance(Context context) {
        return INSTANCE;
    }

    public void recognizeGeneralBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        File image = params.getImageFile();
        new Thread(() -> {
            try {
                List<WordSimple> words = tesseract(image);
                main.post(() -> listener.onResult(new GeneralResult(words)));
            } catch (IOException | InterruptedException e) {
                OCRError error = new OCRError("recognition failed: " + e.getMessage(), e);
                main.post(() -> listener.onError(error));
            }
        }, "OCR").start();
    }

    private static List<WordSimple> tesseract(File image) throws IOException, InterruptedException {
        if (image == null || !image.isFile()) {
            throw new IOException("no image file " + image);
        }
        ProcessBuilder pb = new ProcessBuilder("tesseract", image.getAbsolutePath(), "stdout", "-l", "chi_sim+eng")
                .redirectError(ProcessBuilder.Redirect.DISCARD);
        pb.environment().put("OMP_THREAD_LIMIT", "1"); // tesseract's threads contend and run many times slower
        Process p = pb.start();
        List<WordSimple> words = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.trim().isEmpty()) {
                    words.add(new WordSimple(line.trim()));
                }
            }
        }
        if (p.waitFor() != 0) {
            throw new IOException("tesseract exit " + p.exitValue());
        }
        return words;
    }
}
