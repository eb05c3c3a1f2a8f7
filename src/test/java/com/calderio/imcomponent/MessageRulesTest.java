/*
 * Builds TIM messages in memory from bare SDK elements, runs them through MessageFactory and
 * checks which Message subclass comes back. It then drives one message's setHasTime with
 * neighbours at chosen timestamps. Every case is built with the helpers with and at, so each
 * starts from an element list in exactly the order the factory sees.
 */
package com.calderio.imcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calderio.imcomponent.message.CustomMessage;
import com.calderio.imcomponent.message.FileMessage;
import com.calderio.imcomponent.message.ImageMessage;
import com.calderio.imcomponent.message.Message;
import com.calderio.imcomponent.message.MessageFactory;
import com.calderio.imcomponent.message.TextMessage;
import com.calderio.imcomponent.message.VideoMessage;
import com.calderio.imcomponent.message.VoiceMessage;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMVideoElem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** MessageFactory's element-to-message mapping and the chat's time-header rule (Message.setHasTime). */
@RunWith(RobolectricTestRunner.class)
public class MessageRulesTest {

    /**
     * Adds the elements in argument order, which matters because the factory looks at the first
     * element. With no arguments the message holds no elements at all.
     */
    private static TIMMessage with(TIMElem... elems) {
        TIMMessage m = new TIMMessage();
        for (TIMElem e : elems) m.addElement(e);
        return m;
    }

    /**
     * Builds a one-element text message, so the factory always returns a TextMessage for it,
     * stamped with a time in seconds for the time-header checks.
     */
    private static TIMMessage at(long seconds) {
        TIMTextElem e = new TIMTextElem();
        e.setText("x");
        TIMMessage m = with(e);
        m.setTimestamp(seconds);
        return m;
    }

    @Test
    public void factoryMapsTheFirstElementsTypeAndSkipsWhatTheChatDoesNotShow() {
        assertTrue(MessageFactory.getMessage(with(new TIMTextElem())) instanceof TextMessage);
        assertTrue(MessageFactory.getMessage(with(new TIMFaceElem())) instanceof TextMessage);
        // An image followed by text comes back as ImageMessage, because only the first element
        // decides.
        assertTrue(MessageFactory.getMessage(with(new TIMImageElem(), new TIMTextElem())) instanceof ImageMessage);
        assertTrue(MessageFactory.getMessage(with(new TIMSoundElem())) instanceof VoiceMessage);
        assertTrue(MessageFactory.getMessage(with(new TIMVideoElem())) instanceof VideoMessage);
        assertTrue(MessageFactory.getMessage(with(new TIMFileElem())) instanceof FileMessage);
        // Group tips, group system notices, an empty message and a null message all give null, so
        // callers must skip null rather than render it.
        assertNull(MessageFactory.getMessage(with(new TIMGroupTipsElem())));
        assertNull(MessageFactory.getMessage(with(new TIMGroupSystemElem())));
        assertNull(MessageFactory.getMessage(with()));
        assertNull(MessageFactory.getMessage(null));
    }

    @Test
    public void customElementsBecomeTypingOrInvalid() {
        // A typing notice built by CustomMessage itself must survive the round trip through
        // getMessage and the factory with its type intact.
        TIMMessage typing = new CustomMessage(CustomMessage.Type.TYPING).getMessage();
        assertEquals(CustomMessage.Type.TYPING, ((CustomMessage) MessageFactory.getMessage(typing)).getType());
        TIMCustomElem other = new TIMCustomElem();
        // Custom data the factory does not recognise, and a custom element with no data at all,
        // both come back as a CustomMessage of type INVALID rather than null.
        other.setData("{\"job\":1}".getBytes(StandardCharsets.UTF_8));
        assertEquals(CustomMessage.Type.INVALID, ((CustomMessage) MessageFactory.getMessage(with(other))).getType());
        assertEquals(CustomMessage.Type.INVALID, ((CustomMessage) MessageFactory.getMessage(with(new TIMCustomElem()))).getType());
    }

    @Test
    public void timeShowsOnTheFirstMessageAndAfterMoreThanFiveMinutes() {
        Message m = MessageFactory.getMessage(at(10_000));
        // With no neighbour, the header always shows.
        m.setHasTime(null);
        assertTrue(m.hasTime());
        // The gap is 10000 - 9700 = 300 seconds, not more than five minutes, so there is no
        // header. At 301 seconds it flips to shown, so the limit is strictly greater than 300.
        m.setHasTime(at(10_000 - 300));
        assertFalse(m.hasTime());
        m.setHasTime(at(10_000 - 301));
        assertTrue(m.hasTime());
        m.setHasTime(at(10_000 + 301)); // older pages compare with the next message
        assertTrue(m.hasTime());
        // A newer neighbour only 60 seconds away hides the header again, so the gap counts in
        // either direction.
        m.setHasTime(at(10_000 + 60));
        assertFalse(m.hasTime());
    }
}
