/*
 * Defines the ShowAnswerNotification protocol buffer message, its nested repeated AnswerItem
 * message, a Builder for each, and the file descriptor that reflective access relies on. Bytes
 * come in through the static parseFrom methods, which hand a CodedInputStream to PARSER; PARSER
 * runs the private streaming constructor, which fills fields tag by tag. writeTo and
 * getSerializedSize walk the same fields back out in field-number order and skip default values.
 * Built messages are not changed afterwards: a Builder collects values, and buildPartial copies
 * them into a new message and freezes the repeated list it hands over. The outer static
 * initializer at the bottom assigns the descriptors that every getDescriptor and accessor-table
 * method reads, so it must run before any of them is used.
 */
package com.melrovel.play.protocol;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holder for the message types and the shared static descriptor state; its private constructor
 * keeps code outside this class from creating instances.
 */
public final class PbShowAnswerNotification {
    private PbShowAnswerNotification() {}

    /**
     * Widens to the lite overload; the cast picks the other method, so this call does not recurse
     * into itself.
     */
    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }
    /**
     * The body is empty, so calling this leaves the registry exactly as it was.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }


    /**
     * Read view shared by the message and its Builder, so code can accept either one and read the
     * same nine fields. Each string field has a pair of getters: one returns the decoded String
     * and the other returns its UTF-8 ByteString.
     */
    public interface ShowAnswerNotificationOrBuilder extends
            // @@protoc_insertion_point(interface_extends:ShowAnswerNotification)
            MessageOrBuilder {

        /**
         * <code>int64 activityId = 1;</code>
         * @return The activityId.
         */
        long getActivityId();

        /**
         * <code>int64 questionId = 2;</code>
         * @return The questionId.
         */
        long getQuestionId();

        /**
         * <code>int32 questionNumber = 3;</code>
         * @return The questionNumber.
         */
        int getQuestionNumber();

        /**
         * <code>string question = 4;</code>
         * @return The question.
         */
        String getQuestion();
        /**
         * <code>string question = 4;</code>
         * @return The bytes for question.
         */
        ByteString
                getQuestionBytes();

        /**
         * <code>repeated .ShowAnswerNotification.AnswerItem answerItem = 5;</code>
         */
    java.util.List<ShowAnswerNotification.AnswerItem> 
            getAnswerItemList();
        /**
         * <code>repeated .ShowAnswerNotification.AnswerItem answerItem = 5;</code>
         */
        ShowAnswerNotification.AnswerItem getAnswerItem(int index);
        /**
         * <code>repeated .ShowAnswerNotification.AnswerItem answerItem = 5;</code>
         */
        int getAnswerItemCount();
        /**
         * <code>repeated .ShowAnswerNotification.AnswerItem answerItem = 5;</code>
         */
        java.util.List<? extends ShowAnswerNotification.AnswerItemOrBuilder> 
                getAnswerItemOrBuilderList();
        /**
         * <code>repeated .ShowAnswerNotification.AnswerItem answerItem = 5;</code>
         */
        ShowAnswerNotification.AnswerItemOrBuilder getAnswerItemOrBuilder(
                int index);

        /**
         * <code>string redBagText = 6;</code>
         * @return The redBagText.
         */
        String getRedBagText();
        /**
         * <code>string redBagText = 6;</code>
         * @return The bytes for redBagText.
         */
        ByteString
                getRedBagTextBytes();

        /**
         * <code>string encryptToken = 7;</code>
         * @return The encryptToken.
         */
        String getEncryptToken();
        /**
         * <code>string encryptToken = 7;</code>
         * @return The bytes for encryptToken.
         */
        ByteString
                getEncryptTokenBytes();

        /**
         * <code>string amount = 8;</code>
         * @return The amount.
         */
        String getAmount();
        /**
         * <code>string amount = 8;</code>
         * @return The bytes for amount.
         */
        ByteString
                getAmountBytes();

        /**
         * <code>int32 winnerCount = 9;</code>
         * @return The winnerCount.
         */
        int getWinnerCount();
    }
    /**
     * Protobuf type {@code ShowAnswerNotification}
     */
    public  static final class ShowAnswerNotification extends
            GeneratedMessageV3 implements
            // @@protoc_insertion_point(message_implements:ShowAnswerNotification)
            ShowAnswerNotificationOrBuilder {
    private static final long serialVersionUID = 0L;
        // Use ShowAnswerNotification.newBuilder() to construct.
        private ShowAnswerNotification(GeneratedMessageV3.Builder<?> builder) {
            // Builder.buildPartial calls this constructor and then assigns every field itself, so
            // the constructor sets none of the message fields.
            super(builder);
        }
        /**
         * Default-value constructor, used for DEFAULT_INSTANCE and as the first step of the
         * parsing constructor. Strings start as "", numbers as 0 and the list as the shared
         * immutable empty list, which are the values writeTo leaves out.
         */
        private ShowAnswerNotification() {
            activityId_ = 0L;
            questionId_ = 0L;
            questionNumber_ = 0;
            question_ = "";
            answerItem_ = Collections.emptyList();
            redBagText_ = "";
            encryptToken_ = "";
            amount_ = "";
            winnerCount_ = 0;
        }

        /**
         * Returns the fields whose tags the parser did not recognize; writeTo appends them, so
         * data this class cannot read still survives a parse-and-write round trip.
         */
        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }
        private ShowAnswerNotification(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Running the default constructor first means any field missing from the input keeps
            // its default value instead of staying null.
            this();
            // A null registry is refused before any byte is read from the stream.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Local bit 0x10 records whether answerItem_ has already been replaced by a private
            // ArrayList; the starting empty list cannot take add calls, so the first item has to
            // swap it out.
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                // Reads tags until the input ends or the unknown-field reader returns false. Each
                // tag is the field number shifted left by three, OR'd with the wire type, so case
                // 8 is field 1 as a varint (1<<3|0) and case 42 is field 5 as length-delimited
                // (5<<3|2). When a scalar tag repeats, the later value overwrites the earlier one,
                // so the last occurrence wins.
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        // readTag returns 0 at end of input, which ends the loop normally.
                        case 0:
                            done = true;
                            break;
                        // Any tag not listed below is kept in unknownFields instead of being
                        // dropped, and a false return ends the loop. Placing this label above the
                        // numbered cases does not change the matching, because a switch always
                        // tries the exact case labels first.
                        default: {
                            if (!parseUnknownFieldProto3(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 = 1<<3|0: activityId, read as a varint int64.
                        case 8: {

                            activityId_ = input.readInt64();
                            break;
                        }
                        // Tag 16 = 2<<3|0: questionId, read as a varint int64.
                        case 16: {

                            questionId_ = input.readInt64();
                            break;
                        }
                        // Tag 24 = 3<<3|0: questionNumber, read as a varint int32.
                        case 24: {

                            questionNumber_ = input.readInt32();
                            break;
                        }
                        case 34: {
                            // Tag 34 = 4<<3|2. readStringRequireUtf8 fails the parse on malformed
                            // UTF-8 instead of storing replacement characters. It yields a String,
                            // so later getQuestion calls on this message take the direct branch.
                            String s = input.readStringRequireUtf8();

                            question_ = s;
                            break;
                        }
                        // Tag 42 = 5<<3|2: each occurrence is one embedded AnswerItem, appended in
                        // wire order. For example, three such tags produce a list of three items
                        // in the order they arrived.
                        case 42: {
                            // Only the first item reaches this branch: it replaces the immutable
                            // empty list with an ArrayList and sets bit 0x10, so later items
                            // append to that same list.
                            if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                                answerItem_ = new java.util.ArrayList<ShowAnswerNotification.AnswerItem>();
                                mutable_bitField0_ |= 0x00000010;
                            }
                            // The nested bytes are parsed by AnswerItem's own PARSER with the same
                            // registry, and any failure inside them propagates out of this loop.
                            answerItem_.add(
                                    input.readMessage(ShowAnswerNotification.AnswerItem.parser(), extensionRegistry));
                            break;
                        }
                        // Tag 50 = 6<<3|2: redBagText, read as a UTF-8 string.
                        case 50: {
                            String s = input.readStringRequireUtf8();

                            redBagText_ = s;
                            break;
                        }
                        // Tag 58 = 7<<3|2: encryptToken, read as a UTF-8 string.
                        case 58: {
                            String s = input.readStringRequireUtf8();

                            encryptToken_ = s;
                            break;
                        }
                        // Tag 66 = 8<<3|2: amount, which travels as a string, not as a number.
                        case 66: {
                            String s = input.readStringRequireUtf8();

                            amount_ = s;
                            break;
                        }
                        // Tag 72 = 9<<3|0: winnerCount, read as a varint int32.
                        case 72: {

                            winnerCount_ = input.readInt32();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaching this half-filled message lets a caller that catches the exception
                // still read the fields parsed before the error;
                // Builder.mergeFrom(CodedInputStream) relies on this.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Other I/O errors are wrapped, so every failure out of this constructor is an
                // InvalidProtocolBufferException carrying the partial message.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // This runs after success and after failure, so even a partial message ends up
                // with a read-only list and built unknown fields. The wrap happens only if an
                // ArrayList was created, because the default empty list already refuses changes.
                if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                    answerItem_ = Collections.unmodifiableList(answerItem_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        /**
         * Descriptor for this type, read from the outer class's static fields; the first call
         * triggers the outer static initializer if it has not run yet.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return PbShowAnswerNotification.internal_static_ShowAnswerNotification_descriptor;
        }

        /**
         * Reflection table that binds descriptor fields to the accessors of this class and its
         * Builder. ensureFieldAccessorsInitialized does the binding on first use and returns the
         * same table on later calls.
         */
        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return PbShowAnswerNotification.internal_static_ShowAnswerNotification_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ShowAnswerNotification.class, ShowAnswerNotification.Builder.class);
        }

        /**
         * Read view shared by AnswerItem and its Builder: one string with its byte form, an int32
         * count and a boolean flag.
         */
        public interface AnswerItemOrBuilder extends
                // @@protoc_insertion_point(interface_extends:ShowAnswerNotification.AnswerItem)
                MessageOrBuilder {

            /**
             * <code>string answer = 1;</code>
             * @return The answer.
             */
            String getAnswer();
            /**
             * <code>string answer = 1;</code>
             * @return The bytes for answer.
             */
            ByteString
                    getAnswerBytes();

            /**
             * <code>int32 answerPersonCount = 2;</code>
             * @return The answerPersonCount.
             */
            int getAnswerPersonCount();

            /**
             * <code>bool isCorrectAnswer = 3;</code>
             * @return The isCorrectAnswer.
             */
            boolean getIsCorrectAnswer();
        }
        /**
         * Protobuf type {@code ShowAnswerNotification.AnswerItem}
         */
        public  static final class AnswerItem extends
                GeneratedMessageV3 implements
                // @@protoc_insertion_point(message_implements:ShowAnswerNotification.AnswerItem)
                AnswerItemOrBuilder {
        private static final long serialVersionUID = 0L;
            // Use AnswerItem.newBuilder() to construct.
            private AnswerItem(GeneratedMessageV3.Builder<?> builder) {
                // Builder.buildPartial calls this and then sets the three fields itself.
                super(builder);
            }
            /**
             * Default values for all three fields: these are the values writeTo skips and
             * mergeFrom ignores.
             */
            private AnswerItem() {
                answer_ = "";
                answerPersonCount_ = 0;
                isCorrectAnswer_ = false;
            }

            /**
             * Unknown fields collected while parsing; writeTo writes them back after the known
             * fields.
             */
            @Override
            public final UnknownFieldSet
            getUnknownFields() {
                return this.unknownFields;
            }
            private AnswerItem(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // Same streaming scheme as the outer parser: start from the defaults, then
                // overwrite field by field as tags arrive.
                this();
                // A null registry is refused before any input is consumed.
                if (extensionRegistry == null) {
                    throw new NullPointerException();
                }
                UnknownFieldSet.Builder unknownFields =
                        UnknownFieldSet.newBuilder();
                try {
                    boolean done = false;
                    while (!done) {
                        // The three known tags are 10 = 1<<3|2 for the string, 16 = 2<<3|0 and 24
                        // = 3<<3|0 for the two varints; anything else goes to unknownFields.
                        int tag = input.readTag();
                        switch (tag) {
                            // A zero tag marks the end of input and ends the loop.
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unrecognized tags are kept, not skipped, and a false return
                                // stops reading.
                                if (!parseUnknownFieldProto3(
                                        input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 10: {
                                // readStringRequireUtf8 fails the whole parse on invalid UTF-8, so
                                // answer_ only ever receives a valid String here.
                                String s = input.readStringRequireUtf8();

                                answer_ = s;
                                break;
                            }
                            case 16: {

                                answerPersonCount_ = input.readInt32();
                                break;
                            }
                            case 24: {

                                // readBool reads a varint, and any nonzero value counts as true.
                                isCorrectAnswer_ = input.readBool();
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The partial item goes with the exception so a caller can recover whatever
                    // fields were read before the error.
                    throw e.setUnfinishedMessage(this);
                } catch (java.io.IOException e) {
                    // Wraps plain I/O errors so callers see one exception type that carries the
                    // partial item.
                    throw new InvalidProtocolBufferException(
                            e).setUnfinishedMessage(this);
                } finally {
                    // This item has no list to freeze, so only the unknown-field set is built
                    // before the item is released, on success and on failure alike.
                    this.unknownFields = unknownFields.build();
                    makeExtensionsImmutable();
                }
            }
            public static final Descriptors.Descriptor
            getDescriptor() {
                // Descriptor for the nested type, read from the outer class's static state.
                return PbShowAnswerNotification.internal_static_ShowAnswerNotification_AnswerItem_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                // Binds the three descriptor fields to the accessors of AnswerItem and its Builder
                // the first time it is used.
                return PbShowAnswerNotification.internal_static_ShowAnswerNotification_AnswerItem_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                ShowAnswerNotification.AnswerItem.class, ShowAnswerNotification.AnswerItem.Builder.class);
            }

            /**
             * Each field-number constant n appears in the parser as a tag n<<3|t, where t is the
             * wire type; ANSWER_FIELD_NUMBER 1 with wire type 2 gives tag 10.
             */
            public static final int ANSWER_FIELD_NUMBER = 1;
            /**
             * Holds either a String or a ByteString. The two getters below convert between them on
             * demand and keep the converted form. volatile makes the swapped-in form visible to
             * other threads reading this same message.
             */
            private volatile Object answer_;
            /**
             * <code>string answer = 1;</code>
             * @return The answer.
             */
            @Override
            public String getAnswer() {
                // The field is read once into ref, so the type test and the cast see the same
                // object even if another thread swaps in the cached form in between. Decoding a
                // ByteString replaces it with the String, so the next call returns directly.
                Object ref = answer_;
                if (ref instanceof String) {
                    return (String) ref;
                } else {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    answer_ = s;
                    return s;
                }
            }
            /**
             * <code>string answer = 1;</code>
             * @return The bytes for answer.
             */
            @Override
            public ByteString
            getAnswerBytes() {
                // Mirror of getAnswer: encodes a String to UTF-8 once and keeps the bytes. writeTo
                // and getSerializedSize call this, so after a message is serialized, the field
                // holds the ByteString form.
                Object ref = answer_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    answer_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public static final int ANSWERPERSONCOUNT_FIELD_NUMBER = 2;
            private int answerPersonCount_;
            /**
             * <code>int32 answerPersonCount = 2;</code>
             * @return The answerPersonCount.
             */
            @Override
            public int getAnswerPersonCount() {
                // Returns 0 when the field was absent from the input or never set.
                return answerPersonCount_;
            }

            public static final int ISCORRECTANSWER_FIELD_NUMBER = 3;
            private boolean isCorrectAnswer_;
            /**
             * <code>bool isCorrectAnswer = 3;</code>
             * @return The isCorrectAnswer.
             */
            @Override
            public boolean getIsCorrectAnswer() {
                // Returns false when the field was absent or never set; the wire form does not
                // distinguish that from an explicit false.
                return isCorrectAnswer_;
            }

            /**
             * Cache for isInitialized: -1 means not yet computed, 1 means true and 0 means false;
             * the shown code only ever stores 1.
             */
            private byte memoizedIsInitialized = -1;
            @Override
            public final boolean isInitialized() {
                // No field is checked before the store, so the first call caches 1 and every call
                // returns true.
                byte isInitialized = memoizedIsInitialized;
                if (isInitialized == 1) {
                    return true;
                }
                if (isInitialized == 0) {
                    return false;
                }

                memoizedIsInitialized = 1;
                return true;
            }

            @Override
            public void writeTo(CodedOutputStream output)
                    throws IOException {
                // A field equal to its default (empty string, 0 or false) is not written, so an
                // AnswerItem holding only defaults serializes to just its unknown fields. Fields
                // go out in field-number order.
                if (!getAnswerBytes().isEmpty()) {
                    // writeString accepts the raw Object in either form; the getAnswerBytes call
                    // just above has already turned it into a ByteString.
                    GeneratedMessageV3.writeString(output, 1, answer_);
                }
                if (answerPersonCount_ != 0) {
                    output.writeInt32(2, answerPersonCount_);
                }
                if (isCorrectAnswer_ != false) {
                    output.writeBool(3, isCorrectAnswer_);
                }
                // Unknown fields go last, so bytes this class did not recognize are written back
                // after the known ones.
                unknownFields.writeTo(output);
            }

            @Override
            public int getSerializedSize() {
                // memoizedSize is -1 until the first computation, and the message does not change
                // afterwards, so the size is worked out once. It has to count exactly what writeTo
                // writes, with the same skip rules. For example, answerPersonCount 5 adds
                // computeInt32Size(2, 5) = 1 tag byte + 1 value byte = 2, while a negative count
                // adds 11, because a negative int32 is sign-extended to ten varint bytes.
                int size = memoizedSize;
                if (size != -1) {
                    return size;
                }

                size = 0;
                if (!getAnswerBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(1, answer_);
                }
                if (answerPersonCount_ != 0) {
                    size += CodedOutputStream
                            .computeInt32Size(2, answerPersonCount_);
                }
                if (isCorrectAnswer_ != false) {
                    size += CodedOutputStream
                            .computeBoolSize(3, isCorrectAnswer_);
                }
                size += unknownFields.getSerializedSize();
                memoizedSize = size;
                return size;
            }

            @Override
            public boolean equals(final Object obj) {
                // A message always equals itself, so this returns early without comparing any
                // fields.
                if (obj == this) {
                    return true;
                }
                // Objects of any other type go to the superclass comparison instead of being
                // rejected here.
                if (!(obj instanceof ShowAnswerNotification.AnswerItem)) {
                    return super.equals(obj);
                }
                ShowAnswerNotification.AnswerItem other = (ShowAnswerNotification.AnswerItem) obj;

                // Compares decoded strings, not stored forms, so a String-backed field and a
                // ByteString-backed field with the same text are equal.
                if (!getAnswer()
                        .equals(other.getAnswer())) return false;
                if (getAnswerPersonCount()
                        != other.getAnswerPersonCount()) return false;
                if (getIsCorrectAnswer()
                        != other.getIsCorrectAnswer()) return false;
                // Unknown fields count too: two items with the same known fields but different
                // unknown bytes are not equal.
                if (!unknownFields.equals(other.unknownFields)) return false;
                return true;
            }

            @Override
            public int hashCode() {
                // The hash is cached in memoizedHashCode, with 0 meaning not yet computed, so a
                // hash that happens to come out as 0 is recomputed on every call.
                if (memoizedHashCode != 0) {
                    return memoizedHashCode;
                }
                // Starts at 41 and mixes in the descriptor hash. Each field then adds its field
                // number and its value, so equal field values under different field numbers hash
                // differently. The fields used are the same ones equals compares.
                int hash = 41;
                hash = (19 * hash) + getDescriptor().hashCode();
                hash = (37 * hash) + ANSWER_FIELD_NUMBER;
                hash = (53 * hash) + getAnswer().hashCode();
                hash = (37 * hash) + ANSWERPERSONCOUNT_FIELD_NUMBER;
                hash = (53 * hash) + getAnswerPersonCount();
                hash = (37 * hash) + ISCORRECTANSWER_FIELD_NUMBER;
                // Internal.hashBoolean turns the flag into an int that can be mixed in.
                hash = (53 * hash) + Internal.hashBoolean(
                        getIsCorrectAnswer());
                hash = (29 * hash) + unknownFields.hashCode();
                memoizedHashCode = hash;
                return hash;
            }

            /**
             * Every parseFrom overload goes through PARSER, which runs the streaming constructor.
             * The ByteBuffer, ByteString and byte-array forms report bad input as
             * InvalidProtocolBufferException.
             */
            public static ShowAnswerNotification.AnswerItem parseFrom(
                    java.nio.ByteBuffer data)
                    throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }
            public static ShowAnswerNotification.AnswerItem parseFrom(
                    java.nio.ByteBuffer data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }
            public static ShowAnswerNotification.AnswerItem parseFrom(
                    ByteString data)
                    throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }
            public static ShowAnswerNotification.AnswerItem parseFrom(
                    ByteString data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }
            public static ShowAnswerNotification.AnswerItem parseFrom(byte[] data)
                    throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }
            public static ShowAnswerNotification.AnswerItem parseFrom(
                    byte[] data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }
            /**
             * Stream forms go through parseWithIOException, so a real I/O failure reaches the
             * caller as IOException instead of being reported as a parse error.
             */
            public static ShowAnswerNotification.AnswerItem parseFrom(java.io.InputStream input)
                    throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, input);
            }
            public static ShowAnswerNotification.AnswerItem parseFrom(
                    java.io.InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
            }
            /**
             * The delimited form first reads a varint length prefix and then parses exactly that
             * many bytes, so several items can be read one after another from one stream.
             */
            public static ShowAnswerNotification.AnswerItem parseDelimitedFrom(java.io.InputStream input)
                    throws IOException {
                return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
            }
            public static ShowAnswerNotification.AnswerItem parseDelimitedFrom(
                    java.io.InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
            }
            /**
             * Parses from an existing CodedInputStream, reading until that stream reports a zero
             * tag.
             */
            public static ShowAnswerNotification.AnswerItem parseFrom(
                    CodedInputStream input)
                    throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, input);
            }
            public static ShowAnswerNotification.AnswerItem parseFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
            }

            @Override
            public Builder newBuilderForType() {
                // Same result as the static newBuilder: a builder holding only default values.
                return newBuilder();
            }
            public static Builder newBuilder() {
                // DEFAULT_INSTANCE.toBuilder() takes the plain new Builder() path, since there is
                // nothing to merge.
                return DEFAULT_INSTANCE.toBuilder();
            }
            public static Builder newBuilder(ShowAnswerNotification.AnswerItem prototype) {
                // Merges the prototype into a fresh builder. Under the merge rules, a default
                // value in the prototype just leaves the builder's matching default, so the
                // builder ends up matching the prototype.
                return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
            }
            @Override
            public Builder toBuilder() {
                // The default instance has nothing to copy, so it gets an empty Builder directly;
                // any other message is merged into a new builder and is itself left untouched.
                return this == DEFAULT_INSTANCE
                        ? new Builder() : new Builder().mergeFrom(this);
            }

            @Override
            protected Builder newBuilderForType(
                    BuilderParent parent) {
                // The builder is tied to a parent so its edits can notify that parent; this is
                // used when the item is edited through the outer message's answer-item field
                // builder.
                Builder builder = new Builder(parent);
                return builder;
            }
            /**
             * Protobuf type {@code ShowAnswerNotification.AnswerItem}
             */
            public  static final class Builder extends
                    GeneratedMessageV3.Builder<Builder> implements
                    // @@protoc_insertion_point(builder_implements:ShowAnswerNotification.AnswerItem)
                    ShowAnswerNotification.AnswerItemOrBuilder {
                public static final Descriptors.Descriptor
                getDescriptor() {
                    // Same descriptor the message class returns, so reflection on the builder and
                    // on the message agree.
                    return PbShowAnswerNotification.internal_static_ShowAnswerNotification_AnswerItem_descriptor;
                }

                @Override
                protected FieldAccessorTable
                internalGetFieldAccessorTable() {
                    return PbShowAnswerNotification.internal_static_ShowAnswerNotification_AnswerItem_fieldAccessorTable
                            .ensureFieldAccessorsInitialized(
                                    ShowAnswerNotification.AnswerItem.class, ShowAnswerNotification.AnswerItem.Builder.class);
                }

                // Construct using PbShowAnswerNotification.ShowAnswerNotification.AnswerItem.newBuilder()
                private Builder() {
                    // A builder with no parent starts with every field at its default.
                    maybeForceBuilderInitialization();
                }

                private Builder(
                        BuilderParent parent) {
                    // Attaches the parent that onChanged notifies.
                    super(parent);
                    maybeForceBuilderInitialization();
                }
                private void maybeForceBuilderInitialization() {
                    if (GeneratedMessageV3
                            .alwaysUseFieldBuilders) {
                    }
                }
                @Override
                public Builder clear() {
                    // super.clear() resets the base state, including unknown fields; the three
                    // fields are reset to the same defaults the message's default constructor
                    // uses.
                    super.clear();
                    answer_ = "";

                    answerPersonCount_ = 0;

                    isCorrectAnswer_ = false;

                    return this;
                }

                @Override
                public Descriptors.Descriptor
                getDescriptorForType() {
                    return PbShowAnswerNotification.internal_static_ShowAnswerNotification_AnswerItem_descriptor;
                }

                @Override
                public ShowAnswerNotification.AnswerItem getDefaultInstanceForType() {
                    // The default instance is the empty item that merges and toBuilder compare
                    // against by identity.
                    return ShowAnswerNotification.AnswerItem.getDefaultInstance();
                }

                @Override
                public ShowAnswerNotification.AnswerItem build() {
                    // buildPartial followed by an isInitialized check; that check returns true for
                    // every AnswerItem, so build returns the same thing buildPartial does.
                    ShowAnswerNotification.AnswerItem result = buildPartial();
                    if (!result.isInitialized()) {
                        throw newUninitializedMessageException(result);
                    }
                    return result;
                }

                @Override
                public ShowAnswerNotification.AnswerItem buildPartial() {
                    // Copies the three fields into a new message; the string is handed over in
                    // whichever form, String or ByteString, the builder holds at that moment.
                    // onBuilt then lets the base class update its change tracking.
                    ShowAnswerNotification.AnswerItem result = new ShowAnswerNotification.AnswerItem(this);
                    result.answer_ = answer_;
                    result.answerPersonCount_ = answerPersonCount_;
                    result.isCorrectAnswer_ = isCorrectAnswer_;
                    onBuilt();
                    return result;
                }

                @Override
                public Builder clone() {
                    // The reflective overrides below only call the superclass; overriding them
                    // narrows the return type to this Builder so calls can be chained.
                    return super.clone();
                }
                @Override
                public Builder setField(
                        Descriptors.FieldDescriptor field,
                        Object value) {
                    return super.setField(field, value);
                }
                @Override
                public Builder clearField(
                        Descriptors.FieldDescriptor field) {
                    return super.clearField(field);
                }
                @Override
                public Builder clearOneof(
                        Descriptors.OneofDescriptor oneof) {
                    return super.clearOneof(oneof);
                }
                @Override
                public Builder setRepeatedField(
                        Descriptors.FieldDescriptor field,
                        int index, Object value) {
                    return super.setRepeatedField(field, index, value);
                }
                @Override
                public Builder addRepeatedField(
                        Descriptors.FieldDescriptor field,
                        Object value) {
                    return super.addRepeatedField(field, value);
                }
                @Override
                public Builder mergeFrom(Message other) {
                    // Uses the typed merge when other is an AnswerItem; any other message goes to
                    // the superclass merge, which works through descriptors.
                    if (other instanceof ShowAnswerNotification.AnswerItem) {
                        return mergeFrom((ShowAnswerNotification.AnswerItem)other);
                    } else {
                        super.mergeFrom(other);
                        return this;
                    }
                }

                public Builder mergeFrom(ShowAnswerNotification.AnswerItem other) {
                    // Merging the default instance returns at once. Otherwise only non-default
                    // values in other overwrite this builder: merging an item whose count is 0
                    // leaves a count of 7 at 7, while a count of 3 replaces it.
                    if (other == ShowAnswerNotification.AnswerItem.getDefaultInstance()) return this;
                    if (!other.getAnswer().isEmpty()) {
                        // Copies the raw field object without decoding it; String and ByteString
                        // are both valid stored forms.
                        answer_ = other.answer_;
                        onChanged();
                    }
                    if (other.getAnswerPersonCount() != 0) {
                        setAnswerPersonCount(other.getAnswerPersonCount());
                    }
                    if (other.getIsCorrectAnswer() != false) {
                        setIsCorrectAnswer(other.getIsCorrectAnswer());
                    }
                    // Unknown fields are merged with the ones already held, not replaced;
                    // onChanged then runs even when nothing changed.
                    this.mergeUnknownFields(other.unknownFields);
                    onChanged();
                    return this;
                }

                @Override
                public final boolean isInitialized() {
                    // Returns true with no checks, matching the message's own isInitialized.
                    return true;
                }

                @Override
                public Builder mergeFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws IOException {
                    // Parses a whole item and merges it in. If parsing fails, the finally block
                    // still merges the partial item taken from the exception before the
                    // IOException is rethrown, so the builder keeps every field read before the
                    // error.
                    ShowAnswerNotification.AnswerItem parsedMessage = null;
                    try {
                        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (ShowAnswerNotification.AnswerItem) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    } finally {
                        if (parsedMessage != null) {
                            mergeFrom(parsedMessage);
                        }
                    }
                    return this;
                }

                /**
                 * Builder storage for the answer, holding a String or a ByteString as in the
                 * message, but not declared volatile.
                 */
                private Object answer_ = "";
                /**
                 * <code>string answer = 1;</code>
                 * @return The answer.
                 */
                public String getAnswer() {
                    // Same conversion as the message getter with the branches in the other order:
                    // bytes are decoded once and the String is kept.
                    Object ref = answer_;
                    if (!(ref instanceof String)) {
                        ByteString bs =
                                (ByteString) ref;
                        String s = bs.toStringUtf8();
                        answer_ = s;
                        return s;
                    } else {
                        return (String) ref;
                    }
                }
                /**
                 * <code>string answer = 1;</code>
                 * @return The bytes for answer.
                 */
                public ByteString
                getAnswerBytes() {
                    // Encodes a String once and keeps the bytes until a setter stores a new value.
                    Object ref = answer_;
                    if (ref instanceof String) {
                        ByteString b =
                                ByteString.copyFromUtf8(
                                        (String) ref);
                        answer_ = b;
                        return b;
                    } else {
                        return (ByteString) ref;
                    }
                }
                /**
                 * <code>string answer = 1;</code>
                 * @param value The answer to set.
                 * @return This builder for chaining.
                 */
                public Builder setAnswer(
                        String value) {
                    // Null is refused with NullPointerException; clearAnswer is the way to get
                    // back to the empty default.
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    answer_ = value;
                    onChanged();
                    return this;
                }
                /**
                 * <code>string answer = 1;</code>
                 * @return This builder for chaining.
                 */
                public Builder clearAnswer() {

                    // Takes the value from the default instance rather than a literal, so clearing
                    // always matches what the default instance reports.
                    answer_ = getDefaultInstance().getAnswer();
                    onChanged();
                    return this;
                }
                /**
                 * <code>string answer = 1;</code>
                 * @param value The bytes for answer to set.
                 * @return This builder for chaining.
                 */
                public Builder setAnswerBytes(
                        ByteString value) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    // Bytes that are not valid UTF-8 are rejected here, so getAnswer can decode
                    // whatever this setter stored.
                    checkByteStringIsUtf8(value);

                    // Stored as bytes; getAnswer decodes them the first time it is called.
                    answer_ = value;
                    onChanged();
                    return this;
                }

                private int answerPersonCount_ ;
                /**
                 * <code>int32 answerPersonCount = 2;</code>
                 * @return The answerPersonCount.
                 */
                @Override
                public int getAnswerPersonCount() {
                    // Returns whatever was last set or merged, or 0.
                    return answerPersonCount_;
                }
                /**
                 * <code>int32 answerPersonCount = 2;</code>
                 * @param value The answerPersonCount to set.
                 * @return This builder for chaining.
                 */
                public Builder setAnswerPersonCount(int value) {

                    // Any int is accepted, including 0 and negative values; 0 equals the default
                    // and is left out when the built item is serialized.
                    answerPersonCount_ = value;
                    onChanged();
                    return this;
                }
                /**
                 * <code>int32 answerPersonCount = 2;</code>
                 * @return This builder for chaining.
                 */
                public Builder clearAnswerPersonCount() {

                    // Back to 0, which also removes the field from serialized output.
                    answerPersonCount_ = 0;
                    onChanged();
                    return this;
                }

                private boolean isCorrectAnswer_ ;
                /**
                 * <code>bool isCorrectAnswer = 3;</code>
                 * @return The isCorrectAnswer.
                 */
                @Override
                public boolean getIsCorrectAnswer() {
                    return isCorrectAnswer_;
                }
                /**
                 * <code>bool isCorrectAnswer = 3;</code>
                 * @param value The isCorrectAnswer to set.
                 * @return This builder for chaining.
                 */
                public Builder setIsCorrectAnswer(boolean value) {

                    // false equals the default, so setting it is the same as clearing it as far as
                    // the wire form is concerned.
                    isCorrectAnswer_ = value;
                    onChanged();
                    return this;
                }
                /**
                 * <code>bool isCorrectAnswer = 3;</code>
                 * @return This builder for chaining.
                 */
                public Builder clearIsCorrectAnswer() {

                    // Back to false, the value writeTo omits.
                    isCorrectAnswer_ = false;
                    onChanged();
                    return this;
                }
                @Override
                public final Builder setUnknownFields(
                        final UnknownFieldSet unknownFields) {
                    // Replaces the unknown fields using the superclass's proto3 setter.
                    return super.setUnknownFieldsProto3(unknownFields);
                }

                @Override
                public final Builder mergeUnknownFields(
                        final UnknownFieldSet unknownFields) {
                    // Adds to the existing unknown fields instead of replacing them; the typed
                    // mergeFrom uses this.
                    return super.mergeUnknownFields(unknownFields);
                }


                // @@protoc_insertion_point(builder_scope:ShowAnswerNotification.AnswerItem)
            }

            // @@protoc_insertion_point(class_scope:ShowAnswerNotification.AnswerItem)
            private static final ShowAnswerNotification.AnswerItem DEFAULT_INSTANCE;
            static {
                // One shared empty item created when the class loads; newBuilder, toBuilder and
                // the typed merge compare against it by identity.
                DEFAULT_INSTANCE = new ShowAnswerNotification.AnswerItem();
            }

            public static ShowAnswerNotification.AnswerItem getDefaultInstance() {
                // Callers get this same instance every time, so identity checks against it work.
                return DEFAULT_INSTANCE;
            }

            /**
             * One parser shared by every parseFrom. parsePartialFrom runs the streaming
             * constructor, and the AbstractParser base supplies the parseFrom entry points built
             * on top of it.
             */
            private static final Parser<AnswerItem>
                    PARSER = new AbstractParser<AnswerItem>() {
                @Override
                public AnswerItem parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new AnswerItem(input, extensionRegistry);
                }
            };

            public static Parser<AnswerItem> parser() {
                // The outer parser uses this to read each embedded answer item.
                return PARSER;
            }

            @Override
            public Parser<AnswerItem> getParserForType() {
                // Same shared parser as parser(), returned through the instance method.
                return PARSER;
            }

            @Override
            public ShowAnswerNotification.AnswerItem getDefaultInstanceForType() {
                // Instance-level access to the shared default item.
                return DEFAULT_INSTANCE;
            }

        }

        private int bitField0_;
        public static final int ACTIVITYID_FIELD_NUMBER = 1;
        /**
         * Stored as a primitive long, so there is no null state; 0 stands for both absent and
         * zero.
         */
        private long activityId_;
        /**
         * <code>int64 activityId = 1;</code>
         * @return The activityId.
         */
        @Override
        public long getActivityId() {
            // Returns 0 when the field was absent from the input or never set.
            return activityId_;
        }

        public static final int QUESTIONID_FIELD_NUMBER = 2;
        private long questionId_;
        /**
         * <code>int64 questionId = 2;</code>
         * @return The questionId.
         */
        @Override
        public long getQuestionId() {
            return questionId_;
        }

        public static final int QUESTIONNUMBER_FIELD_NUMBER = 3;
        /**
         * A 32-bit value; readInt32 keeps the low 32 bits of the varint.
         */
        private int questionNumber_;
        /**
         * <code>int32 questionNumber = 3;</code>
         * @return The questionNumber.
         */
        @Override
        public int getQuestionNumber() {
            return questionNumber_;
        }

        public static final int QUESTION_FIELD_NUMBER = 4;
        /**
         * Holds a String or a ByteString, converted and cached by the two getters below; volatile
         * makes the swap visible to other threads.
         */
        private volatile Object question_;
        /**
         * <code>string question = 4;</code>
         * @return The question.
         */
        @Override
        public String getQuestion() {
            // Same cached-conversion scheme as AnswerItem.getAnswer; after parsing, this field
            // already holds a String, so the first call returns directly.
            Object ref = question_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                question_ = s;
                return s;
            }
        }
        /**
         * <code>string question = 4;</code>
         * @return The bytes for question.
         */
        @Override
        public ByteString
        getQuestionBytes() {
            // Encodes the String once and keeps the bytes; writeTo relies on this before it writes
            // the field.
            Object ref = question_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                question_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int ANSWERITEM_FIELD_NUMBER = 5;
        /**
         * The parser, buildPartial and the default constructor each supply this list: the shared
         * empty list, an unmodifiable wrapper, or a list taken from the builder. The getters below
         * return this list itself, not a copy.
         */
        private List<ShowAnswerNotification.AnswerItem> answerItem_;
        /**
         * <code>repeated .ShowAnswerNotification.AnswerItem answerItem = 5;</code>
         */
        @Override
        public java.util.List<ShowAnswerNotification.AnswerItem> getAnswerItemList() {
            return answerItem_;
        }
        /**
         * <code>repeated .ShowAnswerNotification.AnswerItem answerItem = 5;</code>
         */
        @Override
        public java.util.List<? extends ShowAnswerNotification.AnswerItemOrBuilder>
        getAnswerItemOrBuilderList() {
            // The same list typed as the read interface; the wildcard lets a list of messages act
            // as a list of OrBuilders without copying.
            return answerItem_;
        }
        /**
         * <code>repeated .ShowAnswerNotification.AnswerItem answerItem = 5;</code>
         */
        @Override
        public int getAnswerItemCount() {
            // 0 when no item was parsed or added.
            return answerItem_.size();
        }
        /**
         * <code>repeated .ShowAnswerNotification.AnswerItem answerItem = 5;</code>
         */
        @Override
        public ShowAnswerNotification.AnswerItem getAnswerItem(int index) {
            // An index outside 0 to count-1 throws from List.get.
            return answerItem_.get(index);
        }
        /**
         * <code>repeated .ShowAnswerNotification.AnswerItem answerItem = 5;</code>
         */
        @Override
        public ShowAnswerNotification.AnswerItemOrBuilder getAnswerItemOrBuilder(
                int index) {
            // Returns the message itself, since a built message serves as its own OrBuilder.
            return answerItem_.get(index);
        }

        public static final int REDBAGTEXT_FIELD_NUMBER = 6;
        /**
         * Holds a String or a ByteString like question_, with the same caching getters.
         */
        private volatile Object redBagText_;
        /**
         * <code>string redBagText = 6;</code>
         * @return The redBagText.
         */
        @Override
        public String getRedBagText() {
            // Decodes stored bytes once and keeps the String.
            Object ref = redBagText_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                redBagText_ = s;
                return s;
            }
        }
        /**
         * <code>string redBagText = 6;</code>
         * @return The bytes for redBagText.
         */
        @Override
        public ByteString
        getRedBagTextBytes() {
            // Encodes the String once and keeps the bytes for writeTo.
            Object ref = redBagText_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                redBagText_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int ENCRYPTTOKEN_FIELD_NUMBER = 7;
        /**
         * Stored and converted the same way as the other string fields; this class does not
         * interpret the text.
         */
        private volatile Object encryptToken_;
        /**
         * <code>string encryptToken = 7;</code>
         * @return The encryptToken.
         */
        @Override
        public String getEncryptToken() {
            // Decodes stored bytes once and keeps the String.
            Object ref = encryptToken_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                encryptToken_ = s;
                return s;
            }
        }
        /**
         * <code>string encryptToken = 7;</code>
         * @return The bytes for encryptToken.
         */
        @Override
        public ByteString
        getEncryptTokenBytes() {
            // Encodes the String once and keeps the bytes for writeTo.
            Object ref = encryptToken_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                encryptToken_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int AMOUNT_FIELD_NUMBER = 8;
        /**
         * A string field; this class does no numeric parsing of it.
         */
        private volatile Object amount_;
        /**
         * <code>string amount = 8;</code>
         * @return The amount.
         */
        @Override
        public String getAmount() {
            // Decodes stored bytes once and keeps the String.
            Object ref = amount_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                amount_ = s;
                return s;
            }
        }
        /**
         * <code>string amount = 8;</code>
         * @return The bytes for amount.
         */
        @Override
        public ByteString
        getAmountBytes() {
            // Encodes the String once and keeps the bytes for writeTo.
            Object ref = amount_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                amount_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int WINNERCOUNT_FIELD_NUMBER = 9;
        private int winnerCount_;
        /**
         * <code>int32 winnerCount = 9;</code>
         * @return The winnerCount.
         */
        @Override
        public int getWinnerCount() {
            // Returns 0 when the field was absent from the input or never set.
            return winnerCount_;
        }

        /**
         * Cache for isInitialized, with -1 meaning not yet computed; only 1 is ever stored.
         */
        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            // No field needs checking here, so the first call caches 1 and every call returns
            // true.
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Writes fields in field-number order and skips any field holding its default value.
            // Each answer item becomes its own length-delimited field 5 entry, in list order, and
            // an empty list writes nothing.
            if (activityId_ != 0L) {
                output.writeInt64(1, activityId_);
            }
            if (questionId_ != 0L) {
                output.writeInt64(2, questionId_);
            }
            if (questionNumber_ != 0) {
                output.writeInt32(3, questionNumber_);
            }
            // getQuestionBytes both tests for an empty string and caches the encoded bytes that
            // writeString then uses, so the text is encoded only once.
            if (!getQuestionBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 4, question_);
            }
            // Each item writes its tag, then its length, then its own bytes, reusing the item's
            // memoized size.
            for (int i = 0; i < answerItem_.size(); i++) {
                output.writeMessage(5, answerItem_.get(i));
            }
            if (!getRedBagTextBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 6, redBagText_);
            }
            if (!getEncryptTokenBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 7, encryptToken_);
            }
            if (!getAmountBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 8, amount_);
            }
            if (winnerCount_ != 0) {
                output.writeInt32(9, winnerCount_);
            }
            // Unrecognized fields from the input are written back last, so they survive a round
            // trip.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Must mirror writeTo exactly and is computed once. For example, activityId 300 adds 1
            // tag byte + 2 varint bytes = 3, and one answer item whose own size is 4 adds 1 tag
            // byte + 1 length byte + 4 = 6.
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (activityId_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(1, activityId_);
            }
            if (questionId_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(2, questionId_);
            }
            if (questionNumber_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(3, questionNumber_);
            }
            if (!getQuestionBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(4, question_);
            }
            // Each item adds its tag, its length prefix and its own serialized size, which that
            // item also memoizes.
            for (int i = 0; i < answerItem_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(5, answerItem_.get(i));
            }
            if (!getRedBagTextBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(6, redBagText_);
            }
            if (!getEncryptTokenBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(7, encryptToken_);
            }
            if (!getAmountBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(8, amount_);
            }
            if (winnerCount_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(9, winnerCount_);
            }
            // Unknown fields count toward the size because writeTo writes them too.
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            // Same object: equal without comparing any fields.
            if (obj == this) {
                return true;
            }
            // Objects of any other type fall back to the superclass comparison.
            if (!(obj instanceof ShowAnswerNotification)) {
                return super.equals(obj);
            }
            ShowAnswerNotification other = (ShowAnswerNotification) obj;

            if (getActivityId()
                    != other.getActivityId()) return false;
            if (getQuestionId()
                    != other.getQuestionId()) return false;
            if (getQuestionNumber()
                    != other.getQuestionNumber()) return false;
            if (!getQuestion()
                    .equals(other.getQuestion())) return false;
            // Uses List.equals, so two messages are equal only if their items match one for one in
            // the same order.
            if (!getAnswerItemList()
                    .equals(other.getAnswerItemList())) return false;
            if (!getRedBagText()
                    .equals(other.getRedBagText())) return false;
            if (!getEncryptToken()
                    .equals(other.getEncryptToken())) return false;
            if (!getAmount()
                    .equals(other.getAmount())) return false;
            if (getWinnerCount()
                    != other.getWinnerCount()) return false;
            // Differences in unknown fields alone make two messages unequal.
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Cached with 0 meaning not yet computed; a message whose hash comes out as 0 is
            // hashed again on each call.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + ACTIVITYID_FIELD_NUMBER;
            // Internal.hashLong folds the 64-bit id into an int before it is mixed in.
            hash = (53 * hash) + Internal.hashLong(
                    getActivityId());
            hash = (37 * hash) + QUESTIONID_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashLong(
                    getQuestionId());
            hash = (37 * hash) + QUESTIONNUMBER_FIELD_NUMBER;
            hash = (53 * hash) + getQuestionNumber();
            hash = (37 * hash) + QUESTION_FIELD_NUMBER;
            hash = (53 * hash) + getQuestion().hashCode();
            // The list is mixed in only when it is non-empty, so every empty list contributes the
            // same nothing, matching equals, which treats all empty lists as equal.
            if (getAnswerItemCount() > 0) {
                hash = (37 * hash) + ANSWERITEM_FIELD_NUMBER;
                hash = (53 * hash) + getAnswerItemList().hashCode();
            }
            hash = (37 * hash) + REDBAGTEXT_FIELD_NUMBER;
            hash = (53 * hash) + getRedBagText().hashCode();
            hash = (37 * hash) + ENCRYPTTOKEN_FIELD_NUMBER;
            hash = (53 * hash) + getEncryptToken().hashCode();
            hash = (37 * hash) + AMOUNT_FIELD_NUMBER;
            hash = (53 * hash) + getAmount().hashCode();
            hash = (37 * hash) + WINNERCOUNT_FIELD_NUMBER;
            hash = (53 * hash) + getWinnerCount();
            // Unknown fields are mixed in last, matching their part in equals.
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static ShowAnswerNotification parseFrom(
                java.nio.ByteBuffer data)
                throws InvalidProtocolBufferException {
            // Byte-source overloads parse through PARSER and report bad input as
            // InvalidProtocolBufferException.
            return PARSER.parseFrom(data);
        }
        public static ShowAnswerNotification parseFrom(
                java.nio.ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static ShowAnswerNotification parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static ShowAnswerNotification parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static ShowAnswerNotification parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static ShowAnswerNotification parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * Stream overloads keep real I/O failures as IOException instead of wrapping them as parse
         * errors.
         */
        public static ShowAnswerNotification parseFrom(java.io.InputStream input)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }
        public static ShowAnswerNotification parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * Reads a varint length and then exactly that many bytes, so one stream can carry several
         * messages in a row.
         */
        public static ShowAnswerNotification parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }
        public static ShowAnswerNotification parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * Reads from an existing CodedInputStream until it reports a zero tag.
         */
        public static ShowAnswerNotification parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }
        public static ShowAnswerNotification parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            // Same as the static newBuilder: a builder holding only defaults.
            return newBuilder();
        }
        public static Builder newBuilder() {
            // The default instance takes the plain new Builder() path in toBuilder.
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(ShowAnswerNotification prototype) {
            // Fills a fresh builder from the prototype through the typed merge.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        @Override
        public Builder toBuilder() {
            // The default instance needs no merge, so it gets a bare Builder; any other message is
            // copied into a new builder through mergeFrom, and the message itself is not changed.
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            // A builder with a parent notifies that parent when its fields change.
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * Protobuf type {@code ShowAnswerNotification}
         */
        public  static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                // @@protoc_insertion_point(builder_implements:ShowAnswerNotification)
                ShowAnswerNotificationOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                // Same descriptor as the message class, so reflection agrees between message and
                // builder.
                return PbShowAnswerNotification.internal_static_ShowAnswerNotification_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return PbShowAnswerNotification.internal_static_ShowAnswerNotification_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                ShowAnswerNotification.class, ShowAnswerNotification.Builder.class);
            }

            // Construct using PbShowAnswerNotification.ShowAnswerNotification.newBuilder()
            private Builder() {
                // Starts with every field at its default, including the immutable empty list with
                // bit 0x10 clear.
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                // Records the parent that onChanged will notify.
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                // When the library flag alwaysUseFieldBuilders is set, the answer list is moved
                // into field-builder mode at once instead of on first need.
                if (GeneratedMessageV3
                        .alwaysUseFieldBuilders) {
                    getAnswerItemFieldBuilder();
                }
            }
            @Override
            public Builder clear() {
                // Resets every field to its default. The answer list goes back to the shared empty
                // list with its bit cleared, or, once a field builder exists, is cleared through
                // that builder, because answerItem_ is null in that mode.
                super.clear();
                activityId_ = 0L;

                questionId_ = 0L;

                questionNumber_ = 0;

                question_ = "";

                if (answerItemBuilder_ == null) {
                    answerItem_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000010);
                } else {
                    answerItemBuilder_.clear();
                }
                redBagText_ = "";

                encryptToken_ = "";

                amount_ = "";

                winnerCount_ = 0;

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return PbShowAnswerNotification.internal_static_ShowAnswerNotification_descriptor;
            }

            @Override
            public ShowAnswerNotification getDefaultInstanceForType() {
                // The empty message that toBuilder and the typed merge compare against by
                // identity.
                return ShowAnswerNotification.getDefaultInstance();
            }

            @Override
            public ShowAnswerNotification build() {
                // buildPartial plus an isInitialized check, and that check passes for every value
                // here.
                ShowAnswerNotification result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public ShowAnswerNotification buildPartial() {
                // Copies all nine fields into a new message; string fields go over in whichever
                // form the builder holds.
                ShowAnswerNotification result = new ShowAnswerNotification(this);
                int from_bitField0_ = bitField0_;
                result.activityId_ = activityId_;
                result.questionId_ = questionId_;
                result.questionNumber_ = questionNumber_;
                result.question_ = question_;
                // In list mode, a list this builder owns is wrapped unmodifiable and its bit
                // cleared before being handed over, so the message and builder share one list that
                // neither changes in place. The builder's next add then copies through
                // ensureAnswerItemIsMutable. For example: add two items, build, add a third, and
                // the built message still has two.
                if (answerItemBuilder_ == null) {
                    if (((bitField0_ & 0x00000010) == 0x00000010)) {
                        answerItem_ = Collections.unmodifiableList(answerItem_);
                        bitField0_ = (bitField0_ & ~0x00000010);
                    }
                    result.answerItem_ = answerItem_;
                } else {
                    // In field-builder mode the item list comes from the field builder's build
                    // instead.
                    result.answerItem_ = answerItemBuilder_.build();
                }
                result.redBagText_ = redBagText_;
                result.encryptToken_ = encryptToken_;
                result.amount_ = amount_;
                result.winnerCount_ = winnerCount_;
                result.bitField0_ = 0;
                // onBuilt lets the base class update its change tracking after the message has
                // been captured.
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                // The overrides below only call the superclass; overriding them narrows the return
                // type to this Builder so calls can be chained.
                return super.clone();
            }
            @Override
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }
            @Override
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }
            @Override
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }
            @Override
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }
            @Override
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }
            @Override
            public Builder mergeFrom(Message other) {
                // Uses the typed merge for ShowAnswerNotification and the descriptor-based
                // superclass merge for any other message.
                if (other instanceof ShowAnswerNotification) {
                    return mergeFrom((ShowAnswerNotification)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(ShowAnswerNotification other) {
                // Merging the default instance changes nothing. Otherwise a scalar or string in
                // other replaces this builder's value only when it is non-default: merging
                // questionNumber 4 into 2 gives 4, while merging questionNumber 0 leaves 2.
                if (other == ShowAnswerNotification.getDefaultInstance()) return this;
                if (other.getActivityId() != 0L) {
                    setActivityId(other.getActivityId());
                }
                if (other.getQuestionId() != 0L) {
                    setQuestionId(other.getQuestionId());
                }
                if (other.getQuestionNumber() != 0) {
                    setQuestionNumber(other.getQuestionNumber());
                }
                if (!other.getQuestion().isEmpty()) {
                    // Copies the stored object, String or ByteString, without converting it.
                    question_ = other.question_;
                    onChanged();
                }
                // In list mode other's items are appended after this builder's own. If this
                // builder's list is empty, it takes other's list object directly and clears bit
                // 0x10, so nothing is copied until a later edit. For example, merging three items
                // into an empty builder shares other's list, while merging three into two copies
                // all of them into one ArrayList of five.
                if (answerItemBuilder_ == null) {
                    if (!other.answerItem_.isEmpty()) {
                        if (answerItem_.isEmpty()) {
                            answerItem_ = other.answerItem_;
                            bitField0_ = (bitField0_ & ~0x00000010);
                        } else {
                            ensureAnswerItemIsMutable();
                            answerItem_.addAll(other.answerItem_);
                        }
                        onChanged();
                    }
                } else {
                    // In field-builder mode with an empty field builder, that builder is disposed
                    // of and other's list is taken over as above. A new field builder is created
                    // only if alwaysUseFieldBuilders is set; otherwise other's items are added to
                    // the existing field builder.
                    if (!other.answerItem_.isEmpty()) {
                        if (answerItemBuilder_.isEmpty()) {
                            answerItemBuilder_.dispose();
                            answerItemBuilder_ = null;
                            answerItem_ = other.answerItem_;
                            bitField0_ = (bitField0_ & ~0x00000010);
                            answerItemBuilder_ =
                                    GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getAnswerItemFieldBuilder() : null;
                        } else {
                            answerItemBuilder_.addAllMessages(other.answerItem_);
                        }
                    }
                }
                if (!other.getRedBagText().isEmpty()) {
                    redBagText_ = other.redBagText_;
                    onChanged();
                }
                if (!other.getEncryptToken().isEmpty()) {
                    encryptToken_ = other.encryptToken_;
                    onChanged();
                }
                if (!other.getAmount().isEmpty()) {
                    amount_ = other.amount_;
                    onChanged();
                }
                if (other.getWinnerCount() != 0) {
                    setWinnerCount(other.getWinnerCount());
                }
                // Unknown fields are merged rather than replaced, and onChanged runs even if
                // nothing else changed.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Returns true with no checks, matching the message's isInitialized.
                return true;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Parses a complete message and merges it in. On a parse error the finally block
                // merges the partial message taken from the exception before the IOException is
                // rethrown, so fields read before the failure stay in the builder.
                ShowAnswerNotification parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ShowAnswerNotification) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            /**
             * Bit 0x10 is set while answerItem_ is an ArrayList this builder owns and may change
             * in place. While it is clear, answerItem_ may be shared with a built or merged
             * message and must be copied before any change.
             */
            private int bitField0_;

            private long activityId_ ;
            /**
             * <code>int64 activityId = 1;</code>
             * @return The activityId.
             */
            @Override
            public long getActivityId() {
                return activityId_;
            }
            /**
             * <code>int64 activityId = 1;</code>
             * @param value The activityId to set.
             * @return This builder for chaining.
             */
            public Builder setActivityId(long value) {

                // Any long is accepted; 0 is the default and is left out of the serialized form.
                activityId_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>int64 activityId = 1;</code>
             * @return This builder for chaining.
             */
            public Builder clearActivityId() {

                // Back to 0, which removes the field from the output.
                activityId_ = 0L;
                onChanged();
                return this;
            }

            private long questionId_ ;
            /**
             * <code>int64 questionId = 2;</code>
             * @return The questionId.
             */
            @Override
            public long getQuestionId() {
                return questionId_;
            }
            /**
             * <code>int64 questionId = 2;</code>
             * @param value The questionId to set.
             * @return This builder for chaining.
             */
            public Builder setQuestionId(long value) {

                // Any long is accepted; 0 is left out of the output.
                questionId_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>int64 questionId = 2;</code>
             * @return This builder for chaining.
             */
            public Builder clearQuestionId() {

                questionId_ = 0L;
                onChanged();
                return this;
            }

            private int questionNumber_ ;
            /**
             * <code>int32 questionNumber = 3;</code>
             * @return The questionNumber.
             */
            @Override
            public int getQuestionNumber() {
                return questionNumber_;
            }
            /**
             * <code>int32 questionNumber = 3;</code>
             * @param value The questionNumber to set.
             * @return This builder for chaining.
             */
            public Builder setQuestionNumber(int value) {

                // Any int is accepted, including 0 and negatives; a negative value takes ten bytes
                // on the wire.
                questionNumber_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>int32 questionNumber = 3;</code>
             * @return This builder for chaining.
             */
            public Builder clearQuestionNumber() {

                questionNumber_ = 0;
                onChanged();
                return this;
            }

            /**
             * String or ByteString storage, converted on demand by the two getters that follow.
             */
            private Object question_ = "";
            /**
             * <code>string question = 4;</code>
             * @return The question.
             */
            public String getQuestion() {
                // Decodes stored bytes once and keeps the String.
                Object ref = question_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    question_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string question = 4;</code>
             * @return The bytes for question.
             */
            public ByteString
            getQuestionBytes() {
                // Encodes the String once and keeps the bytes.
                Object ref = question_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    question_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string question = 4;</code>
             * @param value The question to set.
             * @return This builder for chaining.
             */
            public Builder setQuestion(
                    String value) {
                // Null is refused; clearQuestion resets the field to the empty default.
                if (value == null) {
                    throw new NullPointerException();
                }

                question_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>string question = 4;</code>
             * @return This builder for chaining.
             */
            public Builder clearQuestion() {

                // Takes the value from the default instance, which is the empty string.
                question_ = getDefaultInstance().getQuestion();
                onChanged();
                return this;
            }
            /**
             * <code>string question = 4;</code>
             * @param value The bytes for question to set.
             * @return This builder for chaining.
             */
            public Builder setQuestionBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Invalid UTF-8 is rejected here, so the stored bytes can later be decoded by
                // getQuestion.
                checkByteStringIsUtf8(value);

                question_ = value;
                onChanged();
                return this;
            }

            /**
             * Storage used in list mode only, while answerItemBuilder_ is null;
             * getAnswerItemFieldBuilder hands it over and sets it to null.
             */
            private List<ShowAnswerNotification.AnswerItem> answerItem_ =
                    Collections.emptyList();
            private void ensureAnswerItemIsMutable() {
                // Copy-on-write: the first change after a build or a take-over copies the shared
                // list into a new ArrayList and sets bit 0x10; later changes reuse that list until
                // the bit is cleared again.
                if (!((bitField0_ & 0x00000010) == 0x00000010)) {
                    answerItem_ = new ArrayList<ShowAnswerNotification.AnswerItem>(answerItem_);
                    bitField0_ |= 0x00000010;
                }
            }

            /**
             * Null until something needs per-item builders: getAnswerItemBuilder,
             * addAnswerItemBuilder, getAnswerItemBuilderList, or the alwaysUseFieldBuilders flag.
             * While it is set, every list method takes its else branch; only the take-over path in
             * mergeFrom sets it back to null.
             */
            private RepeatedFieldBuilderV3<
                    ShowAnswerNotification.AnswerItem, ShowAnswerNotification.AnswerItem.Builder, ShowAnswerNotification.AnswerItemOrBuilder> answerItemBuilder_;

            /**
             * <code>repeated .ShowAnswerNotification.AnswerItem answerItem = 5;</code>
             */
            public java.util.List<ShowAnswerNotification.AnswerItem> getAnswerItemList() {
                if (answerItemBuilder_ == null) {
                    // Returns a read-only view of the current list object, not a copy. Later
                    // in-place adds to a list the builder already owns show through the view, but
                    // a copy-on-write replacement does not.
                    return java.util.Collections.unmodifiableList(answerItem_);
                } else {
                    return answerItemBuilder_.getMessageList();
                }
            }
            /**
             * <code>repeated .ShowAnswerNotification.AnswerItem answerItem = 5;</code>
             */
            public int getAnswerItemCount() {
                if (answerItemBuilder_ == null) {
                    // The item count comes from whichever storage is active.
                    return answerItem_.size();
                } else {
                    return answerItemBuilder_.getCount();
                }
            }
            /**
             * <code>repeated .ShowAnswerNotification.AnswerItem answerItem = 5;</code>
             */
            public ShowAnswerNotification.AnswerItem getAnswerItem(int index) {
                if (answerItemBuilder_ == null) {
                    // Out-of-range indexes throw from List.get.
                    return answerItem_.get(index);
                } else {
                    return answerItemBuilder_.getMessage(index);
                }
            }
            /**
             * <code>repeated .ShowAnswerNotification.AnswerItem answerItem = 5;</code>
             */
            public Builder setAnswerItem(
                    int index, ShowAnswerNotification.AnswerItem value) {
                if (answerItemBuilder_ == null) {
                    // In list mode a null item is refused here, and the index must already exist,
                    // since List.set does not grow the list.
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureAnswerItemIsMutable();
                    answerItem_.set(index, value);
                    onChanged();
                } else {
                    answerItemBuilder_.setMessage(index, value);
                }
                return this;
            }
            /**
             * <code>repeated .ShowAnswerNotification.AnswerItem answerItem = 5;</code>
             */
            public Builder setAnswerItem(
                    int index, ShowAnswerNotification.AnswerItem.Builder builderForValue) {
                if (answerItemBuilder_ == null) {
                    // builderForValue is built at once, so later edits to that builder do not
                    // reach the stored item.
                    ensureAnswerItemIsMutable();
                    answerItem_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    answerItemBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }
            /**
             * <code>repeated .ShowAnswerNotification.AnswerItem answerItem = 5;</code>
             */
            public Builder addAnswerItem(ShowAnswerNotification.AnswerItem value) {
                if (answerItemBuilder_ == null) {
                    // A null item is refused before the list is copied, so a failed add leaves the
                    // list alone.
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureAnswerItemIsMutable();
                    answerItem_.add(value);
                    onChanged();
                } else {
                    answerItemBuilder_.addMessage(value);
                }
                return this;
            }
            /**
             * <code>repeated .ShowAnswerNotification.AnswerItem answerItem = 5;</code>
             */
            public Builder addAnswerItem(
                    int index, ShowAnswerNotification.AnswerItem value) {
                if (answerItemBuilder_ == null) {
                    // The index may equal the current count, which appends; anything beyond that
                    // throws from List.add.
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureAnswerItemIsMutable();
                    answerItem_.add(index, value);
                    onChanged();
                } else {
                    answerItemBuilder_.addMessage(index, value);
                }
                return this;
            }
            /**
             * <code>repeated .ShowAnswerNotification.AnswerItem answerItem = 5;</code>
             */
            public Builder addAnswerItem(
                    ShowAnswerNotification.AnswerItem.Builder builderForValue) {
                if (answerItemBuilder_ == null) {
                    // Builds the value immediately and appends the finished item.
                    ensureAnswerItemIsMutable();
                    answerItem_.add(builderForValue.build());
                    onChanged();
                } else {
                    answerItemBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }
            /**
             * <code>repeated .ShowAnswerNotification.AnswerItem answerItem = 5;</code>
             */
            public Builder addAnswerItem(
                    int index, ShowAnswerNotification.AnswerItem.Builder builderForValue) {
                if (answerItemBuilder_ == null) {
                    // Builds the value immediately and inserts it at index, shifting later items
                    // right.
                    ensureAnswerItemIsMutable();
                    answerItem_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    answerItemBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }
            /**
             * <code>repeated .ShowAnswerNotification.AnswerItem answerItem = 5;</code>
             */
            public Builder addAllAnswerItem(
                    Iterable<? extends ShowAnswerNotification.AnswerItem> values) {
                if (answerItemBuilder_ == null) {
                    // Copies values into the list in iteration order through the library helper,
                    // after the list has been made private to this builder.
                    ensureAnswerItemIsMutable();
                    AbstractMessageLite.Builder.addAll(
                            values, answerItem_);
                    onChanged();
                } else {
                    answerItemBuilder_.addAllMessages(values);
                }
                return this;
            }
            /**
             * <code>repeated .ShowAnswerNotification.AnswerItem answerItem = 5;</code>
             */
            public Builder clearAnswerItem() {
                if (answerItemBuilder_ == null) {
                    // Falls back to the shared empty list instead of clearing in place, so a list
                    // shared with a built message is not touched.
                    answerItem_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000010);
                    onChanged();
                } else {
                    answerItemBuilder_.clear();
                }
                return this;
            }
            /**
             * <code>repeated .ShowAnswerNotification.AnswerItem answerItem = 5;</code>
             */
            public Builder removeAnswerItem(int index) {
                if (answerItemBuilder_ == null) {
                    // Copies first if the list is shared, so removing an item never changes a
                    // message that was already built.
                    ensureAnswerItemIsMutable();
                    answerItem_.remove(index);
                    onChanged();
                } else {
                    answerItemBuilder_.remove(index);
                }
                return this;
            }
            /**
             * <code>repeated .ShowAnswerNotification.AnswerItem answerItem = 5;</code>
             */
            public ShowAnswerNotification.AnswerItem.Builder getAnswerItemBuilder(
                    int index) {
                // Forces field-builder mode. The returned builder edits the item at index in
                // place, and those edits show up in this builder's next build.
                return getAnswerItemFieldBuilder().getBuilder(index);
            }
            /**
             * <code>repeated .ShowAnswerNotification.AnswerItem answerItem = 5;</code>
             */
            public ShowAnswerNotification.AnswerItemOrBuilder getAnswerItemOrBuilder(
                    int index) {
                if (answerItemBuilder_ == null) {
                    // Returns the stored item itself in list mode, or the field builder's current
                    // view otherwise.
                    return answerItem_.get(index);  } else {
                    return answerItemBuilder_.getMessageOrBuilder(index);
                }
            }
            /**
             * <code>repeated .ShowAnswerNotification.AnswerItem answerItem = 5;</code>
             */
            public java.util.List<? extends ShowAnswerNotification.AnswerItemOrBuilder>
            getAnswerItemOrBuilderList() {
                if (answerItemBuilder_ != null) {
                    // The field builder's list reflects any nested builders that are still open.
                    return answerItemBuilder_.getMessageOrBuilderList();
                } else {
                    return java.util.Collections.unmodifiableList(answerItem_);
                }
            }
            /**
             * <code>repeated .ShowAnswerNotification.AnswerItem answerItem = 5;</code>
             */
            public ShowAnswerNotification.AnswerItem.Builder addAnswerItemBuilder() {
                // Appends a new default item and returns its builder, switching to field-builder
                // mode.
                return getAnswerItemFieldBuilder().addBuilder(
                        ShowAnswerNotification.AnswerItem.getDefaultInstance());
            }
            /**
             * <code>repeated .ShowAnswerNotification.AnswerItem answerItem = 5;</code>
             */
            public ShowAnswerNotification.AnswerItem.Builder addAnswerItemBuilder(
                    int index) {
                // Inserts a default item at index and returns its builder; the same index rules as
                // List.add apply.
                return getAnswerItemFieldBuilder().addBuilder(
                        index, ShowAnswerNotification.AnswerItem.getDefaultInstance());
            }
            /**
             * <code>repeated .ShowAnswerNotification.AnswerItem answerItem = 5;</code>
             */
            public java.util.List<ShowAnswerNotification.AnswerItem.Builder>
            getAnswerItemBuilderList() {
                // Switches to field-builder mode and returns builders for every item.
                return getAnswerItemFieldBuilder().getBuilderList();
            }
            private RepeatedFieldBuilderV3<
                    ShowAnswerNotification.AnswerItem, ShowAnswerNotification.AnswerItem.Builder, ShowAnswerNotification.AnswerItemOrBuilder>
            getAnswerItemFieldBuilder() {
                // Moves the list into a RepeatedFieldBuilderV3 on first use. It passes whether
                // this builder owns the list (bit 0x10), so the field builder knows whether to
                // copy before changing it, plus the parent for change notices and the current
                // clean state. answerItem_ is then set to null so that only the field builder
                // holds the items from now on.
                if (answerItemBuilder_ == null) {
                    answerItemBuilder_ = new RepeatedFieldBuilderV3<
                            ShowAnswerNotification.AnswerItem, ShowAnswerNotification.AnswerItem.Builder, ShowAnswerNotification.AnswerItemOrBuilder>(
                            answerItem_,
                            ((bitField0_ & 0x00000010) == 0x00000010),
                            getParentForChildren(),
                            isClean());
                    answerItem_ = null;
                }
                return answerItemBuilder_;
            }

            /**
             * String or ByteString storage for redBagText, converted on demand.
             */
            private Object redBagText_ = "";
            /**
             * <code>string redBagText = 6;</code>
             * @return The redBagText.
             */
            public String getRedBagText() {
                // Decodes stored bytes once and keeps the String.
                Object ref = redBagText_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    redBagText_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string redBagText = 6;</code>
             * @return The bytes for redBagText.
             */
            public ByteString
            getRedBagTextBytes() {
                // Encodes the String once and keeps the bytes.
                Object ref = redBagText_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    redBagText_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string redBagText = 6;</code>
             * @param value The redBagText to set.
             * @return This builder for chaining.
             */
            public Builder setRedBagText(
                    String value) {
                // Null is refused; clearRedBagText resets the field to empty.
                if (value == null) {
                    throw new NullPointerException();
                }

                redBagText_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>string redBagText = 6;</code>
             * @return This builder for chaining.
             */
            public Builder clearRedBagText() {

                // Resets to the default instance's value, the empty string.
                redBagText_ = getDefaultInstance().getRedBagText();
                onChanged();
                return this;
            }
            /**
             * <code>string redBagText = 6;</code>
             * @param value The bytes for redBagText to set.
             * @return This builder for chaining.
             */
            public Builder setRedBagTextBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Bytes that are not valid UTF-8 are rejected before being stored.
                checkByteStringIsUtf8(value);

                redBagText_ = value;
                onChanged();
                return this;
            }

            /**
             * String or ByteString storage for encryptToken; this class treats it as opaque text.
             */
            private Object encryptToken_ = "";
            /**
             * <code>string encryptToken = 7;</code>
             * @return The encryptToken.
             */
            public String getEncryptToken() {
                // Decodes stored bytes once and keeps the String.
                Object ref = encryptToken_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    encryptToken_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string encryptToken = 7;</code>
             * @return The bytes for encryptToken.
             */
            public ByteString
            getEncryptTokenBytes() {
                // Encodes the String once and keeps the bytes.
                Object ref = encryptToken_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    encryptToken_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string encryptToken = 7;</code>
             * @param value The encryptToken to set.
             * @return This builder for chaining.
             */
            public Builder setEncryptToken(
                    String value) {
                // Null is refused; clearEncryptToken resets the field to empty.
                if (value == null) {
                    throw new NullPointerException();
                }

                encryptToken_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>string encryptToken = 7;</code>
             * @return This builder for chaining.
             */
            public Builder clearEncryptToken() {

                // Resets to the default instance's empty value.
                encryptToken_ = getDefaultInstance().getEncryptToken();
                onChanged();
                return this;
            }
            /**
             * <code>string encryptToken = 7;</code>
             * @param value The bytes for encryptToken to set.
             * @return This builder for chaining.
             */
            public Builder setEncryptTokenBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Bytes that are not valid UTF-8 are rejected before being stored.
                checkByteStringIsUtf8(value);

                encryptToken_ = value;
                onChanged();
                return this;
            }

            /**
             * String or ByteString storage for amount; no numeric checks are made on it.
             */
            private Object amount_ = "";
            /**
             * <code>string amount = 8;</code>
             * @return The amount.
             */
            public String getAmount() {
                // Decodes stored bytes once and keeps the String.
                Object ref = amount_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    amount_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string amount = 8;</code>
             * @return The bytes for amount.
             */
            public ByteString
            getAmountBytes() {
                // Encodes the String once and keeps the bytes.
                Object ref = amount_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    amount_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string amount = 8;</code>
             * @param value The amount to set.
             * @return This builder for chaining.
             */
            public Builder setAmount(
                    String value) {
                // Null is refused; clearAmount resets the field to empty.
                if (value == null) {
                    throw new NullPointerException();
                }

                amount_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>string amount = 8;</code>
             * @return This builder for chaining.
             */
            public Builder clearAmount() {

                // Resets to the default instance's empty value.
                amount_ = getDefaultInstance().getAmount();
                onChanged();
                return this;
            }
            /**
             * <code>string amount = 8;</code>
             * @param value The bytes for amount to set.
             * @return This builder for chaining.
             */
            public Builder setAmountBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Bytes that are not valid UTF-8 are rejected before being stored.
                checkByteStringIsUtf8(value);

                amount_ = value;
                onChanged();
                return this;
            }

            private int winnerCount_ ;
            /**
             * <code>int32 winnerCount = 9;</code>
             * @return The winnerCount.
             */
            @Override
            public int getWinnerCount() {
                return winnerCount_;
            }
            /**
             * <code>int32 winnerCount = 9;</code>
             * @param value The winnerCount to set.
             * @return This builder for chaining.
             */
            public Builder setWinnerCount(int value) {

                // Any int is accepted; 0 is the default and is left out of the serialized form.
                winnerCount_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>int32 winnerCount = 9;</code>
             * @return This builder for chaining.
             */
            public Builder clearWinnerCount() {

                // Back to 0, which removes the field from the output.
                winnerCount_ = 0;
                onChanged();
                return this;
            }
            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Replaces the unknown fields through the superclass's proto3 setter.
                return super.setUnknownFieldsProto3(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Adds to the unknown fields already held; the typed mergeFrom calls this.
                return super.mergeUnknownFields(unknownFields);
            }


            // @@protoc_insertion_point(builder_scope:ShowAnswerNotification)
        }

        // @@protoc_insertion_point(class_scope:ShowAnswerNotification)
        private static final ShowAnswerNotification DEFAULT_INSTANCE;
        static {
            // Shared empty message created when the class loads; newBuilder, toBuilder and the
            // typed merge compare against it by identity.
            DEFAULT_INSTANCE = new ShowAnswerNotification();
        }

        public static ShowAnswerNotification getDefaultInstance() {
            // Every caller gets this same instance, which is what makes those identity checks
            // work.
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser shared by every parseFrom overload; parsePartialFrom runs the streaming
         * constructor, and the AbstractParser base supplies the entry points built on it.
         */
        private static final Parser<ShowAnswerNotification>
                PARSER = new AbstractParser<ShowAnswerNotification>() {
            @Override
            public ShowAnswerNotification parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new ShowAnswerNotification(input, extensionRegistry);
            }
        };

        public static Parser<ShowAnswerNotification> parser() {
            // Public access to the shared parser, for code that parses this type without a static
            // parseFrom call.
            return PARSER;
        }

        @Override
        public Parser<ShowAnswerNotification> getParserForType() {
            // Returns the same shared parser through the instance method.
            return PARSER;
        }

        @Override
        public ShowAnswerNotification getDefaultInstanceForType() {
            // Instance-level access to the shared empty message.
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Assigned once by the static initializer below; the nested classes' getDescriptor and
     * accessor-table methods read these fields.
     */
    private static final Descriptors.Descriptor
            internal_static_ShowAnswerNotification_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_ShowAnswerNotification_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_ShowAnswerNotification_AnswerItem_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_ShowAnswerNotification_AnswerItem_fieldAccessorTable;

    /**
     * File-level descriptor that the callback in the static initializer sets.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    /**
     * Not final because it is set from inside the assigner callback, not directly by the static
     * block.
     */
    private static  Descriptors.FileDescriptor
            descriptor;
    static {
        // The serialized definition of the .proto file, split into string pieces; its field
        // numbers, types and names must agree with the tag cases, writers and accessor names in
        // this file.
        String[] descriptorData = {
                "\n\036show_answer_notification.proto\"\303\002\n\026Sh" +
                        "owAnswerNotification\022\022\n\nactivityId\030\001 \001(\003" +
                        "\022\022\n\nquestionId\030\002 \001(\003\022\026\n\016questionNumber\030" +
                        "\003 \001(\005\022\020\n\010question\030\004 \001(\t\0226\n\nanswerItem\030\005" +
                        " \003(\0132\".ShowAnswerNotification.AnswerItem" +
                        "\022\022\n\nredBagText\030\006 \001(\t\022\024\n\014encryptToken\030\007 " +
                        "\001(\t\022\016\n\006amount\030\010 \001(\t\022\023\n\013winnerCount\030\t \001(" +
                        "\005\032P\n\nAnswerItem\022\016\n\006answer\030\001 \001(\t\022\031\n\021answ" +
                        "erPersonCount\030\002 \001(\005\022\027\n\017isCorrectAnswer\030" +
                        "\003 \001(\010B6\n\032com.melrovel.play.protocolB\030PbShow" +
                        "AnswerNotificationb\006proto3"
        };
        // The library calls this callback with the finished FileDescriptor; it stores the result
        // in descriptor and returns null, so no extension registry is supplied.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    @Override
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        // Builds the descriptor from descriptorData with an empty dependency array, so no other
        // descriptor file is needed. This must run before the lines below, which read descriptor
        // through getDescriptor().
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[] {
                        }, assigner);
        // Message type index 0 of the file is the descriptor used for ShowAnswerNotification.
        internal_static_ShowAnswerNotification_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // The accessor names are the name stems of the getters and setters, in field order;
        // reflection forms method names such as getActivityId and setActivityId from them, so
        // renaming an accessor without updating this array breaks reflective access.
        internal_static_ShowAnswerNotification_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_ShowAnswerNotification_descriptor,
                new String[] { "ActivityId", "QuestionId", "QuestionNumber", "Question", "AnswerItem", "RedBagText", "EncryptToken", "Amount", "WinnerCount", });
        // AnswerItem is nested type 0 of the outer message, so its descriptor is taken from the
        // outer descriptor, not from the file.
        internal_static_ShowAnswerNotification_AnswerItem_descriptor =
                internal_static_ShowAnswerNotification_descriptor.getNestedTypes().get(0);
        // Three stems, in field order, which reflection expands to getAnswer, getAnswerPersonCount
        // and getIsCorrectAnswer and their setters.
        internal_static_ShowAnswerNotification_AnswerItem_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_ShowAnswerNotification_AnswerItem_descriptor,
                new String[] { "Answer", "AnswerPersonCount", "IsCorrectAnswer", });
    }
}
