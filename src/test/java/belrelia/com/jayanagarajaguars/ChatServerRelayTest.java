package belrelia.com.jayanagarajaguars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;

/** The chat screens' setting: two socket.io clients reach the replacement by the club's name, and it relays. */
public class ChatServerRelayTest extends StandInTest {
    @Test
    public void relaysAnEventWithItsPayloadToTheOtherClientOnly() throws Exception {
        Socket sender = IO.socket("https://club.example:3000"), receiver = IO.socket("https://club.example:3000");
        BlockingQueue<Object> toReceiver = new LinkedBlockingQueue<>(), toSender = new LinkedBlockingQueue<>();
        CountDownLatch connected = new CountDownLatch(2);
        for (Socket s : new Socket[] {sender, receiver}) s.on(Socket.EVENT_CONNECT, args -> connected.countDown());
        receiver.on("msg", args -> toReceiver.add(args[0]));
        sender.on("msg", args -> toSender.add(args[0]));
        try {
            sender.connect();
            receiver.connect();
            assertTrue(connected.await(10, TimeUnit.SECONDS));
            sender.emit("msg", new JSONObject().put("sender_id", "7").put("message", "Hello"));
            JSONObject got = (JSONObject) toReceiver.poll(10, TimeUnit.SECONDS);
            assertEquals("Hello", got.getString("message"));
            assertEquals("7", got.getString("sender_id"));
            assertTrue(toSender.isEmpty());
        } finally {
            sender.close();
            receiver.close();
        }
    }
}
