package com.obnomex.slide.userapp.printer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Serial (SPP) Bluetooth link to a P25 receipt printer. connect opens the RFCOMM socket on a
 * background thread and reports the outcome to the {@link ConnectionListener} on the main thread;
 * write sends raw ESC/POS bytes over the open link; disconnect closes it (or cancels a connect
 * that is still running).
 */
public class PrinterConnection {

    /** Well-known UUID of the Bluetooth Serial Port Profile. */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /** Receives the state changes of the link, always on the main thread. */
    public interface ConnectionListener {
        void onConnecting();

        void onConnected();

        void onConnectionFailed(String msg);

        void onConnectionCancelled();

        void onDisconnected();
    }

    private final ConnectionListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BluetoothSocket socket;
    private OutputStream outputStream;
    private volatile boolean connecting = false;
    private volatile boolean connected = false;
    private int attemptId = 0;

    public PrinterConnection(ConnectionListener listener) {
        this.listener = listener;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Opens the link to the given paired printer. Returns at once; the listener hears
     * onConnecting now and onConnected or onConnectionFailed when the attempt ends.
     */
    public void connect(final BluetoothDevice device) throws P25ConnectionException {
        if (device == null) {
            throw new P25ConnectionException("No printer selected");
        }
        if (connecting) {
            throw new P25ConnectionException("Connection already in progress");
        }
        if (connected) {
            throw new P25ConnectionException("Printer already connected");
        }
        final int attempt;
        synchronized (this) {
            connecting = true;
            attempt = ++attemptId;
        }
        notifyConnecting();

        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket newSocket = null;
                try {
                    newSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    newSocket.connect();
                    synchronized (PrinterConnection.this) {
                        if (!connecting || attempt != attemptId) {
                            // disconnect was called while the socket was opening, or a newer connect replaced this one
                            closeQuietly(newSocket);
                            return;
                        }
                        socket = newSocket;
                        outputStream = newSocket.getOutputStream();
                        connected = true;
                        connecting = false;
                    }
                    notifyConnected();
                } catch (Exception e) {
                    closeQuietly(newSocket);
                    boolean wasConnecting;
                    synchronized (PrinterConnection.this) {
                        wasConnecting = connecting && attempt == attemptId;
                        if (wasConnecting) {
                            connecting = false;
                        }
                    }
                    if (wasConnecting) {
                        notifyFailed(e.getMessage() != null ? e.getMessage() : "Unable to connect to printer");
                    }
                }
            }
        }).start();
    }

    /**
     * Closes the link. A connect still in progress is cancelled (onConnectionCancelled);
     * an open link is closed (onDisconnected).
     */
    public void disconnect() {
        boolean wasConnecting;
        boolean wasConnected;
        synchronized (this) {
            wasConnecting = connecting;
            wasConnected = connected;
            connecting = false;
            connected = false;
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
                outputStream = null;
            }
            closeQuietly(socket);
            socket = null;
        }
        if (wasConnecting) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onConnectionCancelled();
                }
            });
        } else if (wasConnected) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDisconnected();
                }
            });
        }
    }

    /**
     * Sends the bytes to the printer. A write failure closes the link (onDisconnected) and is
     * rethrown.
     */
    public void write(byte[] bytes) throws P25ConnectionException {
        OutputStream out;
        synchronized (this) {
            if (!connected || outputStream == null) {
                throw new P25ConnectionException("Printer is not connected");
            }
            out = outputStream;
        }
        try {
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            disconnect();
            throw new P25ConnectionException("Failed to send data to printer", e);
        }
    }

    private void notifyConnecting() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConnecting();
            }
        });
    }

    private void notifyConnected() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConnected();
            }
        });
    }

    private void notifyFailed(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConnectionFailed(msg);
            }
        });
    }

    private static void closeQuietly(BluetoothSocket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
