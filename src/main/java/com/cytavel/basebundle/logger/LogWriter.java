/*
 * Appends log lines to a file on one background thread. enqueue adds each line to a concurrent
 * queue and wakes the writer, which polls under a shared lock and flushes each line. The thread
 * starts the first time getInstance is called. If the file can't be prepared or opened, or the
 * loop ends, the writer stops and later messages are dropped.
 */
package com.cytavel.basebundle.logger;

import com.cytavel.basebundle.utils.FileUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class LogWriter {
    private final ConcurrentLinkedQueue<String> pendingMessages = new ConcurrentLinkedQueue<>();
    private final Object lock = new Object();
    /**
     * Volatile so that enqueue, running on caller threads, sees the writer thread's stop without
     * locking.
     */
    private volatile boolean writerStopped;

    public static LogWriter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private LogWriter() {
        new Thread(new WriterTask(), "loggerFileTask").start();
    }

    public void enqueue(String message) {
        if (writerStopped) {
            return;
        }
        pendingMessages.add(message);
        // Notifying while holding the lock means the wakeup can't slip between the writer's empty
        // poll and its wait, which both run under the same lock, so no wakeup is lost.
        synchronized (lock) {
            try {
                lock.notifyAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The holder class is initialised on the first getInstance call, which gives one lazily
     * created instance and one writer thread.
     */
    private static final class InstanceHolder {
        private static final LogWriter INSTANCE = new LogWriter();
    }

    private void stopWriting() {
        writerStopped = true;
        // Clearing drops anything that was queued before the flag was seen.
        pendingMessages.clear();
    }

    private class WriterTask implements Runnable {

        @Override
        public void run() {
            File logFile = new File(FileUtils.getAppDirectory(), "log.txt");
            try {
                // mkdirs returns true only when it creates the directory; if the directory already
                // existed, the file is left for FileOutputStream in append mode to create.
                if (logFile.getParentFile().mkdirs()) {
                    if (!logFile.createNewFile()) {
                        stopWriting();
                        return;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                stopWriting();
                return;
            }
            OutputStreamWriter out = null;
            BufferedWriter bw = null;
            try {
                out = new OutputStreamWriter(new FileOutputStream(logFile, true));
                bw = new BufferedWriter(out);
                while (!Thread.interrupted()) {
                    synchronized (lock) {
                        String message = pendingMessages.poll();
                        if (message == null) {
                            try {
                                lock.wait();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                bw.write(message);
                                bw.newLine();
                                // Flushing every line keeps the file current if the process dies.
                                bw.flush();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                stopWriting();
                if (bw != null) {
                    try {
                        bw.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
