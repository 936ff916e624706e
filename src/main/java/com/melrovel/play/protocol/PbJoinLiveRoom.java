/*
 * Defines the wire messages for joining a live room: a request carrying an activity number and
 * three user strings, and a response carrying a room status, a stream address, a card count, an
 * optional nested question, two flags and a list of strings. A static block parses the embedded
 * schema, links it to the status enum's schema and derives the descriptors and reflection tables
 * that every getDescriptor and internalGetFieldAccessorTable call reads. Each message exposes only
 * getters and is filled either by its Builder, whose buildPartial copies fields across, or by a
 * tag-driven parsing constructor reached through a static PARSER. Serialization skips default
 * values, and unknown fields captured while parsing are written back out.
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
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Container for the schema state shared by the three message types; the private constructor below
 * keeps it from being instantiated, so everything is reached through its static members and nested
 * classes.
 */
public final class PbJoinLiveRoom {

    /**
     * Schema of the request message, taken as message type 0 of the parsed file; returned by the
     * request's and its builder's getDescriptor methods.
     */
    private static final Descriptors.Descriptor
            internal_static_JoinLiveRoomRequest_descriptor;
    /**
     * Reflection table for the request that pairs the four name stems with its getters and
     * setters; it is bound to the concrete classes only on first use, through
     * ensureFieldAccessorsInitialized.
     */
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_JoinLiveRoomRequest_fieldAccessorTable;
    /**
     * Schema of the response message, taken as message type 1 of the parsed file.
     */
    private static final Descriptors.Descriptor
            internal_static_JoinLiveRoomResponse_descriptor;
    /**
     * Reflection table for the response, built from seven name stems, one per field, in field
     * order.
     */
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_JoinLiveRoomResponse_fieldAccessorTable;
    /**
     * Schema of the question type, which is nested inside the response schema rather than declared
     * at file level, so it is looked up through the response descriptor's nested types.
     */
    private static final Descriptors.Descriptor
            internal_static_JoinLiveRoomResponse_Question_descriptor;
    /**
     * Reflection table for the nested question, built from six name stems, one per field.
     */
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_JoinLiveRoomResponse_Question_fieldAccessorTable;
    /**
     * File-level schema. It is not final because it is assigned inside the assigner callback while
     * the static block runs, not by a direct initializer, and it stays null until that callback
     * has fired.
     */
    private static Descriptors.FileDescriptor descriptor;

    static {
        // Serialized schema in escaped-string form, concatenated into a single array element; it
        // is handed as a whole to the descriptor builder below and is not read anywhere else.
        String[] descriptorData = {
                "\n\024join_live_room.proto\032\026live_room_status." +
                "proto\"[\n\023JoinLiveRoomRequest\022\022\n\nactivity" +
                "Id\030\001 \001(\003\022\013\n\003uid\030\002 \001(\t\022\020\n\010nickName\030\003 \001(\t\022" +
                "\021\n\tavatarUrl\030\004 \001(\t\"\371\002\n\024JoinLiveRoomRespo" +
                "nse\022\'\n\016liveRoomStatus\030\001 \001(\0162\017.LiveRoomSt" +
                "atus\022\026\n\016videoStreamUrl\030\002 \001(\t\022\033\n\023resurgen" +
                "ceCardCount\030\003 \001(\005\0220\n\010question\030\004 \001(\0132\036.Joi" +
                "nLiveRoomResponse.Question\022\022\n\ncanComment" +
                "\030\005 \001(\b\022\033\n\023isUseResurgenceCard\030\006 \001(\b\022\022\n\nho" +
                "rseLamps\030\007 \003(\t\032\213\001\n\010Question\022\022\n\nactivityI" +
                "d\030\001 \001(\003\022\022\n\nquestionId\030\002 \001(\003\022\026\n\016questionNu" +
                "mber\030\003 \001(\005\022\020\n\010question\030\004 \001(\t\022\023\n\013answerIt" +
                "ems\030\005 \003(\t\022\030\n\020countdownSeconds\030\006 \001(\005B,\n\032c" +
                "om.melrovel.play.protocolB\016PbJoinLiveRoomb\006p" +
                "roto3"
        };
        // Callback the descriptor builder invokes once the schema bytes have become a descriptor;
        // it stores the root so getDescriptor works for the lookups that follow, and returning
        // null tells the library no extension registry is needed to reread options.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        // Parses the schema, resolves its reference to the status enum type against
        // PbLiveRoomStatus's descriptor, then runs the assigner. This must come before the index
        // lookups below, because getDescriptor returns null until the assigner has stored the
        // root.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[] {
                        PbLiveRoomStatus.getDescriptor(),
                }, assigner);
        // Index 0 follows the order of message types inside the schema; a wrong index here would
        // pair this descriptor with the wrong Java class and break reflection and equals.
        internal_static_JoinLiveRoomRequest_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // Each stem is combined with prefixes such as get, set, has and clear to find methods by
        // reflection, so every string must match an accessor on both the message and its Builder,
        // and position i pairs with field i of the descriptor.
        internal_static_JoinLiveRoomRequest_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_JoinLiveRoomRequest_descriptor,
                new String[] { "ActivityId", "Uid", "NickName", "AvatarUrl", });
        // Message type 1 of the file is the response, read from the same file descriptor.
        internal_static_JoinLiveRoomResponse_descriptor =
                getDescriptor().getMessageTypes().get(1);
        // Seven stems for the seven response fields, in the same order as the descriptor's fields.
        internal_static_JoinLiveRoomResponse_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_JoinLiveRoomResponse_descriptor,
                new String[] { "LiveRoomStatus", "VideoStreamUrl", "ResurgenceCardCount", "Question", "CanComment", "IsUseResurgenceCard", "HorseLamps", });
        // The question type is the first nested type of the response, so it is found through the
        // response descriptor and cannot be read until that descriptor is set.
        internal_static_JoinLiveRoomResponse_Question_descriptor =
                internal_static_JoinLiveRoomResponse_descriptor.getNestedTypes().get(0);
        // Six stems for the six question fields, in descriptor order.
        internal_static_JoinLiveRoomResponse_Question_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_JoinLiveRoomResponse_Question_descriptor,
                new String[] { "ActivityId", "QuestionId", "QuestionNumber", "Question", "AnswerItems", "CountdownSeconds", });
        PbLiveRoomStatus.getDescriptor();
    }

    /**
     * Blocks instantiation; the class holds only static state and nested types.
     */
    private PbJoinLiveRoom() {}

    /**
     * Returns the file descriptor stored by the assigner during class initialization; any caller
     * reaching it from outside triggers that initialization first, so it sees a non-null value.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    /**
     * Forwards the full registry to the lite overload, whose body is empty, so calling either
     * overload registers nothing for this schema.
     */
    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }

    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Read-only view shared by the response message and its Builder, so code that only reads can
     * accept either. String fields come as a String getter plus a bytes getter, the enum field as
     * a typed getter plus a raw-number getter, and the repeated field as list, count, element and
     * element-bytes getters.
     */
    public interface JoinLiveRoomResponseOrBuilder extends
            MessageOrBuilder {

        /**
         * <code>.LiveRoomStatus liveRoomStatus = 1;</code>
         */
        int getLiveRoomStatusValue();
        /**
         * <code>.LiveRoomStatus liveRoomStatus = 1;</code>
         */
        PbLiveRoomStatus.LiveRoomStatus getLiveRoomStatus();

        /**
         * <code>string videoStreamUrl = 2;</code>
         */
        String getVideoStreamUrl();
        /**
         * <code>string videoStreamUrl = 2;</code>
         */
        ByteString
        getVideoStreamUrlBytes();

        /**
         * <code>int32 resurgenceCardCount = 3;</code>
         */
        int getResurgenceCardCount();

        /**
         * <code>.JoinLiveRoomResponse.Question question = 4;</code>
         */
        boolean hasQuestion();
        /**
         * <code>.JoinLiveRoomResponse.Question question = 4;</code>
         */
        JoinLiveRoomResponse.Question getQuestion();
        /**
         * <code>.JoinLiveRoomResponse.Question question = 4;</code>
         */
        JoinLiveRoomResponse.QuestionOrBuilder getQuestionOrBuilder();

        /**
         * <code>bool canComment = 5;</code>
         */
        boolean getCanComment();

        /**
         * <code>bool isUseResurgenceCard = 6;</code>
         */
        boolean getIsUseResurgenceCard();

        /**
         * <code>repeated string horseLamps = 7;</code>
         */
        List<String>
        getHorseLampsList();
        /**
         * <code>repeated string horseLamps = 7;</code>
         */
        int getHorseLampsCount();
        /**
         * <code>repeated string horseLamps = 7;</code>
         */
        String getHorseLamps(int index);
        /**
         * <code>repeated string horseLamps = 7;</code>
         */
        ByteString
        getHorseLampsBytes(int index);
    }
    /**
     * Protobuf type {@code JoinLiveRoomResponse}
     */
    public  static final class JoinLiveRoomResponse extends
            GeneratedMessageV3 implements
            // @@protoc_insertion_point(message_implements:JoinLiveRoomResponse)
            JoinLiveRoomResponseOrBuilder {
        private static final long serialVersionUID = 0L;
        // Use JoinLiveRoomResponse.newBuilder() to construct.
        private JoinLiveRoomResponse(GeneratedMessageV3.Builder<?> builder) {
            // Used by Builder.buildPartial, which then writes every field straight into the new
            // instance; the superclass constructor takes over the builder's unknown fields.
            super(builder);
        }
        /**
         * Puts every field at its proto3 default. This is the state of DEFAULT_INSTANCE and the
         * starting state of the parsing constructor, so fields absent from the input keep these
         * values; question_ is left null, which hasQuestion reports as absent.
         */
        private JoinLiveRoomResponse() {
            liveRoomStatus_ = 0;
            videoStreamUrl_ = "";
            resurgenceCardCount_ = 0;
            canComment_ = false;
            isUseResurgenceCard_ = false;
            horseLamps_ = LazyStringArrayList.EMPTY;
        }

        /**
         * Returns the fields whose tags this schema does not know, captured by the parsing
         * constructor; writeTo and getSerializedSize include them, so they survive a
         * parse-then-write round trip.
         */
        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }
        /**
         * Reads tags until the input ends and stores each field as it arrives. A repeated scalar
         * or string occurrence overwrites the earlier one, a repeated question is merged into the
         * earlier one, and list entries accumulate in arrival order.
         */
        private JoinLiveRoomResponse(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Calls the default constructor first so every field begins at its default before any
            // tag is read.
            this();
            // A null registry is refused before any input is consumed.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Local flag word: bit 0x40 (64) records that horseLamps_ has been swapped from the
            // shared empty list to a private growable list, so the swap happens at most once per
            // parse and the finally block knows whether to freeze it.
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // Each tag packs field number and wire type as number * 8 + type; readTag
                    // returns 0 once the input is exhausted.
                    int tag = input.readTag();
                    switch (tag) {
                        // Tag 0 means end of input, which is the normal way the loop ends.
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Unknown tags are copied into unknownFields; a false return signals
                            // an end-group tag, which also ends this message.
                            if (!parseUnknownFieldProto3(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 is field 1 (1 * 8) with wire type 0, a varint. The raw number is
                        // stored without checking it against the enum, so a number this schema
                        // does not define is kept and written back; only getLiveRoomStatus maps it
                        // to UNRECOGNIZED.
                        case 8: {
                            int rawValue = input.readEnum();

                            liveRoomStatus_ = rawValue;
                            break;
                        }
                        // Tag 18 is field 2 * 8 + 2, a length-delimited value. Bytes that are not
                        // valid UTF-8 make this read throw, so a stored string can always be
                        // decoded later.
                        case 18: {
                            String s = input.readStringRequireUtf8();

                            videoStreamUrl_ = s;
                            break;
                        }
                        // Tag 24 is field 3 with varint type; a second occurrence simply
                        // overwrites the first.
                        case 24: {

                            resurgenceCardCount_ = input.readInt32();
                            break;
                        }
                        // Tag 34 is field 4, length-delimited. If the question appears more than
                        // once, the new copy is merged into the earlier one instead of replacing
                        // it: a first copy with questionId 5 followed by one with only
                        // countdownSeconds 10 yields a single question carrying both values.
                        case 34: {
                            Question.Builder subBuilder = null;
                            if (question_ != null) {
                                subBuilder = question_.toBuilder();
                            }
                            question_ = input.readMessage(Question.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(question_);
                                question_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        // Tag 40 is field 5 (5 * 8 + 0), read as a varint boolean.
                        case 40: {

                            canComment_ = input.readBool();
                            break;
                        }
                        // Tag 48 is field 6 (6 * 8 + 0), read as a varint boolean.
                        case 48: {

                            isUseResurgenceCard_ = input.readBool();
                            break;
                        }
                        // Tag 58 is field 7 (7 * 8 + 2). The first element replaces the shared
                        // empty list with a new list so the shared instance is never modified;
                        // every later element is appended to that same new list.
                        case 58: {
                            String s = input.readStringRequireUtf8();
                            if (!((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
                                horseLamps_ = new LazyStringArrayList();
                                mutable_bitField0_ |= 0x00000040;
                            }
                            horseLamps_.add(s);
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches everything read so far to the exception, so Builder.mergeFrom can still
                // merge the partial message before rethrowing.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Any other I/O failure is converted to the protocol exception type, again with
                // the partial message attached.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure. The list is wrapped as unmodifiable only if it
                // was replaced, because the shared empty list needs no wrapping; this keeps a
                // finished or partial message from exposing a list that can still grow.
                if (((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
                    horseLamps_ = horseLamps_.getUnmodifiableView();
                }
                // Unknown fields are sealed here as well, so the partial message carried by an
                // exception is internally consistent.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        /**
         * Static access to the response schema, the same object stored when the file was parsed as
         * message type 1.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return internal_static_JoinLiveRoomResponse_descriptor;
        }

        /**
         * Binds the reflection table to this class and its Builder on first use; reflective calls
         * such as getField and setField go through it.
         */
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return internal_static_JoinLiveRoomResponse_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            JoinLiveRoomResponse.class, Builder.class);
        }

        /**
         * Read-only view shared by the question message and its Builder; the response builder's
         * getQuestionOrBuilder returns this type so the nested question can be read without
         * building it.
         */
        public interface QuestionOrBuilder extends
                // @@protoc_insertion_point(interface_extends:JoinLiveRoomResponse.Question)
                MessageOrBuilder {

            /**
             * <code>int64 activityId = 1;</code>
             */
            long getActivityId();

            /**
             * <code>int64 questionId = 2;</code>
             */
            long getQuestionId();

            /**
             * <code>int32 questionNumber = 3;</code>
             */
            int getQuestionNumber();

            /**
             * <code>string question = 4;</code>
             */
            String getQuestion();
            /**
             * <code>string question = 4;</code>
             */
            ByteString
            getQuestionBytes();

            /**
             * <code>repeated string answerItems = 5;</code>
             */
            List<String>
            getAnswerItemsList();
            /**
             * <code>repeated string answerItems = 5;</code>
             */
            int getAnswerItemsCount();
            /**
             * <code>repeated string answerItems = 5;</code>
             */
            String getAnswerItems(int index);
            /**
             * <code>repeated string answerItems = 5;</code>
             */
            ByteString
            getAnswerItemsBytes(int index);

            /**
             * <code>int32 countdownSeconds = 6;</code>
             */
            int getCountdownSeconds();
        }
        /**
         * Protobuf type {@code JoinLiveRoomResponse.Question}
         */
        public  static final class Question extends
                GeneratedMessageV3 implements
                // @@protoc_insertion_point(message_implements:JoinLiveRoomResponse.Question)
                QuestionOrBuilder {
            private static final long serialVersionUID = 0L;
            // Use Question.newBuilder() to construct.
            private Question(GeneratedMessageV3.Builder<?> builder) {
                // Used by the question Builder's buildPartial, which fills the fields directly
                // afterwards; the superclass constructor takes over the builder's unknown fields.
                super(builder);
            }
            /**
             * Puts every field at its default; fields missing from parsed input keep these values,
             * and DEFAULT_INSTANCE is built from this state.
             */
            private Question() {
                activityId_ = 0L;
                questionId_ = 0L;
                questionNumber_ = 0;
                question_ = "";
                answerItems_ = LazyStringArrayList.EMPTY;
                countdownSeconds_ = 0;
            }

            /**
             * Unknown fields captured while parsing, re-emitted by writeTo so they are not lost on
             * a round trip.
             */
            @Override
            public final UnknownFieldSet
            getUnknownFields() {
                return this.unknownFields;
            }
            /**
             * Same tag loop as the response's parsing constructor: scalars and the string
             * overwrite on repeat, and answer entries accumulate in arrival order.
             */
            private Question(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // Starts from defaults so absent fields keep their zero or empty values.
                this();
                // A null registry is refused before any input is read.
                if (extensionRegistry == null) {
                    throw new NullPointerException();
                }
                // Bit 0x10 (16) marks that answerItems_ now holds a private growable list rather
                // than the shared empty one.
                int mutable_bitField0_ = 0;
                UnknownFieldSet.Builder unknownFields =
                        UnknownFieldSet.newBuilder();
                try {
                    boolean done = false;
                    while (!done) {
                        // The tag is field number * 8 + wire type, and 0 means the input is
                        // exhausted.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unknown tags are stored in unknownFields; a false return marks
                                // an end-group tag and ends this message.
                                if (!parseUnknownFieldProto3(
                                        input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // Tag 8 is field 1 as a 64-bit varint.
                            case 8: {

                                activityId_ = input.readInt64();
                                break;
                            }
                            // Tag 16 is field 2 (2 * 8 + 0) as a 64-bit varint.
                            case 16: {

                                questionId_ = input.readInt64();
                                break;
                            }
                            // Tag 24 is field 3 as a 32-bit varint.
                            case 24: {

                                questionNumber_ = input.readInt32();
                                break;
                            }
                            // Tag 34 is field 4, length-delimited; invalid UTF-8 makes the read
                            // throw.
                            case 34: {
                                String s = input.readStringRequireUtf8();

                                question_ = s;
                                break;
                            }
                            // Tag 42 is field 5 (5 * 8 + 2). The first entry swaps in a new list
                            // and sets the flag so the shared empty list is never written; later
                            // entries append to it.
                            case 42: {
                                String s = input.readStringRequireUtf8();
                                if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                                    answerItems_ = new LazyStringArrayList();
                                    mutable_bitField0_ |= 0x00000010;
                                }
                                answerItems_.add(s);
                                break;
                            }
                            // Tag 48 is field 6 as a 32-bit varint.
                            case 48: {

                                countdownSeconds_ = input.readInt32();
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Hands the partially filled question to the caller through the exception so
                    // it can still be merged.
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    // Other I/O failures become the protocol exception type, still carrying the
                    // partial question.
                    throw new InvalidProtocolBufferException(
                            e).setUnfinishedMessage(this);
                } finally {
                    // Freezes the answer list only when it was replaced; runs even after a
                    // failure, so the partial message is never left with a growable list.
                    if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                        answerItems_ = answerItems_.getUnmodifiableView();
                    }
                    // Seals the unknown fields gathered so far, including on the failure path.
                    this.unknownFields = unknownFields.build();
                    makeExtensionsImmutable();
                }
            }
            /**
             * Static access to the question schema, the first nested type of the response schema.
             */
            public static final Descriptors.Descriptor
            getDescriptor() {
                return internal_static_JoinLiveRoomResponse_Question_descriptor;
            }

            /**
             * Binds the question reflection table to this class and its Builder on first use.
             */
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return internal_static_JoinLiveRoomResponse_Question_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                Question.class, Builder.class);
            }

            private int bitField0_;
            /**
             * Field-number constants equal the numbers encoded in the wire tags and are also mixed
             * into hashCode.
             */
            public static final int ACTIVITYID_FIELD_NUMBER = 1;
            private long activityId_;
            /**
             * <code>int64 activityId = 1;</code>
             */
            public long getActivityId() {
                return activityId_;
            }

            public static final int QUESTIONID_FIELD_NUMBER = 2;
            private long questionId_;
            /**
             * <code>int64 questionId = 2;</code>
             */
            public long getQuestionId() {
                return questionId_;
            }

            public static final int QUESTIONNUMBER_FIELD_NUMBER = 3;
            private int questionNumber_;
            /**
             * <code>int32 questionNumber = 3;</code>
             */
            public int getQuestionNumber() {
                return questionNumber_;
            }

            public static final int QUESTION_FIELD_NUMBER = 4;
            /**
             * Holds either a String or its UTF-8 ByteString. Each getter converts on demand and
             * stores the converted form back, so a repeated call does not convert again; the field
             * is volatile so a replacement written by one thread is seen as a whole by another.
             */
            private volatile Object question_;
            /**
             * <code>string question = 4;</code>
             */
            public String getQuestion() {
                // Decodes once and caches the String; bytes only reach this field after being
                // checked as UTF-8 while parsing or setting, so decoding does not lose characters.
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
             */
            public ByteString
            getQuestionBytes() {
                // Encodes once and caches the bytes; writeTo and getSerializedSize call this
                // first, so the write and size helpers then reuse these bytes instead of encoding
                // again.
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

            public static final int ANSWERITEMS_FIELD_NUMBER = 5;
            /**
             * Either the shared empty list or an unmodifiable view over a list filled while
             * parsing or by a Builder; each element is kept as a String or as bytes and converted
             * on access.
             */
            private LazyStringList answerItems_;
            /**
             * <code>repeated string answerItems = 5;</code>
             */
            public ProtocolStringList
            getAnswerItemsList() {
                // Returned directly, since the field never holds a growable list once the message
                // is finished.
                return answerItems_;
            }
            /**
             * <code>repeated string answerItems = 5;</code>
             */
            public int getAnswerItemsCount() {
                // Count of answer entries; 0 for the shared empty list.
                return answerItems_.size();
            }
            /**
             * <code>repeated string answerItems = 5;</code>
             */
            public String getAnswerItems(int index) {
                // Index outside 0 to count - 1 throws from the underlying list.
                return answerItems_.get(index);
            }
            /**
             * <code>repeated string answerItems = 5;</code>
             */
            public ByteString
            getAnswerItemsBytes(int index) {
                // Returns the element's UTF-8 bytes; the lazy list converts and caches the element
                // if it was held as a String.
                return answerItems_.getByteString(index);
            }

            public static final int COUNTDOWNSECONDS_FIELD_NUMBER = 6;
            private int countdownSeconds_;
            /**
             * <code>int32 countdownSeconds = 6;</code>
             */
            public int getCountdownSeconds() {
                return countdownSeconds_;
            }

            /**
             * Memo for isInitialized: -1 means not yet computed and 1 means initialized.
             */
            private byte memoizedIsInitialized = -1;
            /**
             * There are no required fields, so the first call records 1 and every call returns
             * true.
             */
            public final boolean isInitialized() {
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

            /**
             * Writes fields in field-number order, skipping each one equal to its default, then
             * appends unknown fields. Example: a question holding only questionId 7 emits tag 16
             * and the varint 7, two bytes in total.
             */
            public void writeTo(CodedOutputStream output)
                    throws IOException {
                if (activityId_ != 0L) {
                    output.writeInt64(1, activityId_);
                }
                if (questionId_ != 0L) {
                    output.writeInt64(2, questionId_);
                }
                if (questionNumber_ != 0) {
                    output.writeInt32(3, questionNumber_);
                }
                // The emptiness test also leaves question_ holding bytes, so writeString can write
                // them without encoding the String a second time.
                if (!getQuestionBytes().isEmpty()) {
                    GeneratedMessageV3.writeString(output, 4, question_);
                }
                // Each entry gets its own tag 42; getRaw hands over the stored String or bytes
                // without converting, and writeString accepts either form.
                for (int i = 0; i < answerItems_.size(); i++) {
                    GeneratedMessageV3.writeString(output, 5, answerItems_.getRaw(i));
                }
                if (countdownSeconds_ != 0) {
                    output.writeInt32(6, countdownSeconds_);
                }
                // Unknown fields go last, after all known fields.
                unknownFields.writeTo(output);
            }

            /**
             * The result is cached in memoizedSize (-1 means not computed), which is sound because
             * the message does not change after construction. It must count exactly the bytes
             * writeTo emits, applying the same default-value skips.
             */
            public int getSerializedSize() {
                int size = memoizedSize;
                if (size != -1) {
                    return size;
                }

                size = 0;
                if (activityId_ != 0L) {
                    // Example: activityId 300 costs 1 tag byte plus a 2-byte varint, 3 bytes in
                    // total.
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
                // Same emptiness test as writeTo, so an empty string contributes nothing here and
                // nothing is written.
                if (!getQuestionBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(4, question_);
                }
                {
                    // Repeated strings cost the sum of their length-prefixed payloads plus one tag
                    // byte per entry, since tag 42 fits in one byte. For entries "A" and "BC": (1
                    // + 1) + (1 + 2) = 5 payload bytes plus 2 tag bytes = 7.
                    int dataSize = 0;
                    for (int i = 0; i < answerItems_.size(); i++) {
                        dataSize += computeStringSizeNoTag(answerItems_.getRaw(i));
                    }
                    size += dataSize;
                    size += 1 * getAnswerItemsList().size();
                }
                if (countdownSeconds_ != 0) {
                    size += CodedOutputStream
                            .computeInt32Size(6, countdownSeconds_);
                }
                size += unknownFields.getSerializedSize();
                memoizedSize = size;
                return size;
            }

            /**
             * Compares every field plus unknown fields. An argument that is not a Question goes to
             * the superclass, which compares through descriptors; strings are compared by decoded
             * text, so a field holding bytes equals one holding the same characters.
             */
            @Override
            public boolean equals(final Object obj) {
                if (obj == this) {
                    return true;
                }
                if (!(obj instanceof Question)) {
                    return super.equals(obj);
                }
                Question other = (Question) obj;

                boolean result = true;
                result = result && (getActivityId()
                        == other.getActivityId());
                result = result && (getQuestionId()
                        == other.getQuestionId());
                result = result && (getQuestionNumber()
                        == other.getQuestionNumber());
                result = result && getQuestion()
                        .equals(other.getQuestion());
                result = result && getAnswerItemsList()
                        .equals(other.getAnswerItemsList());
                result = result && (getCountdownSeconds()
                        == other.getCountdownSeconds());
                result = result && unknownFields.equals(other.unknownFields);
                return result;
            }

            /**
             * memoizedHashCode 0 means not yet computed. The descriptor's hash and, for each
             * field, its number and value are mixed with fixed multipliers; the answer list
             * contributes only when non-empty, which keeps this consistent with equals for empty
             * lists.
             */
            @Override
            public int hashCode() {
                if (memoizedHashCode != 0) {
                    return memoizedHashCode;
                }
                int hash = 41;
                hash = (19 * hash) + getDescriptor().hashCode();
                hash = (37 * hash) + ACTIVITYID_FIELD_NUMBER;
                // Folds the 64-bit value into an int before mixing.
                hash = (53 * hash) + Internal.hashLong(
                        getActivityId());
                hash = (37 * hash) + QUESTIONID_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashLong(
                        getQuestionId());
                hash = (37 * hash) + QUESTIONNUMBER_FIELD_NUMBER;
                hash = (53 * hash) + getQuestionNumber();
                hash = (37 * hash) + QUESTION_FIELD_NUMBER;
                hash = (53 * hash) + getQuestion().hashCode();
                if (getAnswerItemsCount() > 0) {
                    hash = (37 * hash) + ANSWERITEMS_FIELD_NUMBER;
                    hash = (53 * hash) + getAnswerItemsList().hashCode();
                }
                hash = (37 * hash) + COUNTDOWNSECONDS_FIELD_NUMBER;
                hash = (53 * hash) + getCountdownSeconds();
                hash = (29 * hash) + unknownFields.hashCode();
                memoizedHashCode = hash;
                return hash;
            }

            /**
             * The ByteBuffer, ByteString and byte-array overloads all go straight to PARSER and
             * throw InvalidProtocolBufferException for malformed input.
             */
            public static Question parseFrom(
                    ByteBuffer data)
                    throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }
            public static Question parseFrom(
                    ByteBuffer data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }
            public static Question parseFrom(
                    ByteString data)
                    throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }
            public static Question parseFrom(
                    ByteString data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }
            public static Question parseFrom(byte[] data)
                    throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }
            public static Question parseFrom(
                    byte[] data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }
            /**
             * Stream overloads go through parseWithIOException, so a failing stream surfaces as an
             * IOException rather than as a protocol exception.
             */
            public static Question parseFrom(InputStream input)
                    throws IOException {
                return GeneratedMessageV3
                        .parseWithIOException(PARSER, input);
            }
            public static Question parseFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageV3
                        .parseWithIOException(PARSER, input, extensionRegistry);
            }
            /**
             * Reads a varint length prefix, then exactly that many bytes, so several questions can
             * be read one after another from one stream; returns null if the stream is already at
             * its end.
             */
            public static Question parseDelimitedFrom(InputStream input)
                    throws IOException {
                return GeneratedMessageV3
                        .parseDelimitedWithIOException(PARSER, input);
            }
            public static Question parseDelimitedFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageV3
                        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
            }
            /**
             * Reads from an existing coded stream, consuming input until its end.
             */
            public static Question parseFrom(
                    CodedInputStream input)
                    throws IOException {
                return GeneratedMessageV3
                        .parseWithIOException(PARSER, input);
            }
            public static Question parseFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageV3
                        .parseWithIOException(PARSER, input, extensionRegistry);
            }

            /**
             * Builder for the same type, starting from defaults.
             */
            public Builder newBuilderForType() { return newBuilder(); }
            /**
             * DEFAULT_INSTANCE.toBuilder takes the empty-builder branch, so the new builder starts
             * with every field at its default.
             */
            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.toBuilder();
            }
            /**
             * Copies the prototype's non-default fields into a fresh builder through mergeFrom.
             */
            public static Builder newBuilder(Question prototype) {
                return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
            }
            /**
             * Skips the merge for the default instance, which has nothing non-default to copy.
             */
            public Builder toBuilder() {
                return this == DEFAULT_INSTANCE
                        ? new Builder() : new Builder().mergeFrom(this);
            }

            /**
             * Used when the question is edited inside a parent builder; the parent link lets edits
             * in this child mark the parent as changed.
             */
            @Override
            protected Builder newBuilderForType(
                    BuilderParent parent) {
                Builder builder = new Builder(parent);
                return builder;
            }
            /**
             * Protobuf type {@code JoinLiveRoomResponse.Question}
             */
            public static final class Builder extends
                    GeneratedMessageV3.Builder<Builder> implements
                    // @@protoc_insertion_point(builder_implements:JoinLiveRoomResponse.Question)
                    QuestionOrBuilder {
                /**
                 * Same schema object as the message's getDescriptor.
                 */
                public static final Descriptors.Descriptor
                getDescriptor() {
                    return internal_static_JoinLiveRoomResponse_Question_descriptor;
                }

                protected FieldAccessorTable
                internalGetFieldAccessorTable() {
                    return internal_static_JoinLiveRoomResponse_Question_fieldAccessorTable
                            .ensureFieldAccessorsInitialized(
                                    Question.class, Builder.class);
                }

                // Construct using PbJoinLiveRoom.JoinLiveRoomResponse.Question.newBuilder()
                private Builder() {
                    maybeForceBuilderInitialization();
                }

                /**
                 * Builder linked to a parent; onChanged calls in the setters then notify that
                 * parent.
                 */
                private Builder(
                        BuilderParent parent) {
                    super(parent);
                    maybeForceBuilderInitialization();
                }
                private void maybeForceBuilderInitialization() {
                    if (GeneratedMessageV3
                            .alwaysUseFieldBuilders) {
                    }
                }
                /**
                 * Resets every field to its default and clears the list ownership bit, so the next
                 * list write copies instead of touching the shared empty list.
                 */
                public Builder clear() {
                    super.clear();
                    activityId_ = 0L;

                    questionId_ = 0L;

                    questionNumber_ = 0;

                    question_ = "";

                    answerItems_ = LazyStringArrayList.EMPTY;
                    bitField0_ = (bitField0_ & ~0x00000010);
                    countdownSeconds_ = 0;

                    return this;
                }

                public Descriptors.Descriptor
                getDescriptorForType() {
                    return internal_static_JoinLiveRoomResponse_Question_descriptor;
                }

                public Question getDefaultInstanceForType() {
                    return Question.getDefaultInstance();
                }

                /**
                 * buildPartial plus the initialization check, which cannot fail here since
                 * isInitialized always returns true.
                 */
                public Question build() {
                    Question result = buildPartial();
                    if (!result.isInitialized()) {
                        throw newUninitializedMessageException(result);
                    }
                    return result;
                }

                /**
                 * Copies each field into a new question. The answer list is frozen and handed over
                 * by reference; clearing bit 0x10 afterwards forces the next edit to copy first.
                 * Trace: addAnswerItems("A") sets the bit, buildPartial freezes and clears it,
                 * then addAnswerItems("B") copies ["A"] before appending, so the built question
                 * keeps just ["A"].
                 */
                public Question buildPartial() {
                    Question result = new Question(this);
                    int from_bitField0_ = bitField0_;
                    int to_bitField0_ = 0;
                    result.activityId_ = activityId_;
                    result.questionId_ = questionId_;
                    result.questionNumber_ = questionNumber_;
                    // The String-or-bytes object is shared as is; both forms are immutable.
                    result.question_ = question_;
                    if (((bitField0_ & 0x00000010) == 0x00000010)) {
                        answerItems_ = answerItems_.getUnmodifiableView();
                        bitField0_ = (bitField0_ & ~0x00000010);
                    }
                    result.answerItems_ = answerItems_;
                    result.countdownSeconds_ = countdownSeconds_;
                    result.bitField0_ = to_bitField0_;
                    onBuilt();
                    return result;
                }

                public Builder clone() {
                    return (Builder) super.clone();
                }
                /**
                 * The reflective methods below only narrow the return type to this Builder so
                 * calls can be chained; the work is done in the base class through the reflection
                 * table.
                 */
                public Builder setField(
                        Descriptors.FieldDescriptor field,
                        Object value) {
                    return (Builder) super.setField(field, value);
                }
                public Builder clearField(
                        Descriptors.FieldDescriptor field) {
                    return (Builder) super.clearField(field);
                }
                public Builder clearOneof(
                        Descriptors.OneofDescriptor oneof) {
                    return (Builder) super.clearOneof(oneof);
                }
                public Builder setRepeatedField(
                        Descriptors.FieldDescriptor field,
                        int index, Object value) {
                    return (Builder) super.setRepeatedField(field, index, value);
                }
                public Builder addRepeatedField(
                        Descriptors.FieldDescriptor field,
                        Object value) {
                    return (Builder) super.addRepeatedField(field, value);
                }
                /**
                 * A question argument takes the direct field-by-field path; any other message type
                 * is merged reflectively by field descriptor.
                 */
                public Builder mergeFrom(Message other) {
                    if (other instanceof Question) {
                        return mergeFrom((Question)other);
                    } else {
                        super.mergeFrom(other);
                        return this;
                    }
                }

                /**
                 * Merges by proto3 rules: each scalar or string in other overwrites this builder's
                 * value only when non-default, so merging a question whose countdownSeconds is 0
                 * keeps the current countdown, and answer entries are appended.
                 */
                public Builder mergeFrom(Question other) {
                    // The default instance has nothing non-default to contribute, so the merge is
                    // skipped.
                    if (other == Question.getDefaultInstance()) return this;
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
                        // Copies the raw String-or-bytes object without converting it.
                        question_ = other.question_;
                        onChanged();
                    }
                    // With an empty list here, other's frozen list is adopted by reference and the
                    // ownership bit cleared so a later write copies it; otherwise the list is made
                    // private and other's entries are appended, so ["A"] merged with ["B", "C"]
                    // gives ["A", "B", "C"].
                    if (!other.answerItems_.isEmpty()) {
                        if (answerItems_.isEmpty()) {
                            answerItems_ = other.answerItems_;
                            bitField0_ = (bitField0_ & ~0x00000010);
                        } else {
                            ensureAnswerItemsIsMutable();
                            answerItems_.addAll(other.answerItems_);
                        }
                        onChanged();
                    }
                    if (other.getCountdownSeconds() != 0) {
                        setCountdownSeconds(other.getCountdownSeconds());
                    }
                    // Unknown fields from other are combined with those already held.
                    this.mergeUnknownFields(other.unknownFields);
                    onChanged();
                    return this;
                }

                /**
                 * No required fields, so a builder is always ready to build.
                 */
                public final boolean isInitialized() {
                    return true;
                }

                /**
                 * Parses a whole question and merges it. On a parse error the partial question
                 * carried by the exception is still merged in the finally block before the
                 * underlying IOException is rethrown, so fields read before the failure are kept.
                 */
                public Builder mergeFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws IOException {
                    Question parsedMessage = null;
                    try {
                        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (Question) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    } finally {
                        if (parsedMessage != null) {
                            mergeFrom(parsedMessage);
                        }
                    }
                    return this;
                }
                /**
                 * Only bit 0x10 is used: it marks answerItems_ as a private growable list owned by
                 * this builder.
                 */
                private int bitField0_;

                private long activityId_ ;
                /**
                 * <code>int64 activityId = 1;</code>
                 */
                public long getActivityId() {
                    return activityId_;
                }
                /**
                 * <code>int64 activityId = 1;</code>
                 */
                public Builder setActivityId(long value) {

                    // Stores the value and calls onChanged so a parent builder, if any, learns of
                    // the edit; the same pattern holds for every setter and clearer below.
                    activityId_ = value;
                    onChanged();
                    return this;
                }
                /**
                 * <code>int64 activityId = 1;</code>
                 */
                public Builder clearActivityId() {

                    // Back to the default 0, which writeTo then omits.
                    activityId_ = 0L;
                    onChanged();
                    return this;
                }

                private long questionId_ ;
                /**
                 * <code>int64 questionId = 2;</code>
                 */
                public long getQuestionId() {
                    return questionId_;
                }
                /**
                 * <code>int64 questionId = 2;</code>
                 */
                public Builder setQuestionId(long value) {

                    questionId_ = value;
                    onChanged();
                    return this;
                }
                /**
                 * <code>int64 questionId = 2;</code>
                 */
                public Builder clearQuestionId() {

                    questionId_ = 0L;
                    onChanged();
                    return this;
                }

                private int questionNumber_ ;
                /**
                 * <code>int32 questionNumber = 3;</code>
                 */
                public int getQuestionNumber() {
                    return questionNumber_;
                }
                /**
                 * <code>int32 questionNumber = 3;</code>
                 */
                public Builder setQuestionNumber(int value) {

                    questionNumber_ = value;
                    onChanged();
                    return this;
                }
                /**
                 * <code>int32 questionNumber = 3;</code>
                 */
                public Builder clearQuestionNumber() {

                    questionNumber_ = 0;
                    onChanged();
                    return this;
                }

                /**
                 * String or UTF-8 bytes, converted on demand and cached, as in the message.
                 */
                private Object question_ = "";
                /**
                 * <code>string question = 4;</code>
                 */
                public String getQuestion() {
                    // Decodes stored bytes once and keeps the String for later calls.
                    Object ref = question_;
                    if (!(ref instanceof String)) {
                        ByteString bs = (ByteString) ref;
                        String s = bs.toStringUtf8();
                        question_ = s;
                        return s;
                    } else {
                        return (String) ref;
                    }
                }
                /**
                 * <code>string question = 4;</code>
                 */
                public ByteString
                getQuestionBytes() {
                    // Encodes a stored String once and keeps the bytes for later calls.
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
                 */
                public Builder setQuestion(
                        String value) {
                    // Null is rejected here; the empty string is the way to express no question
                    // text.
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    question_ = value;
                    onChanged();
                    return this;
                }
                /**
                 * <code>string question = 4;</code>
                 */
                public Builder clearQuestion() {

                    // Resets to the default instance's value, the empty string.
                    question_ = getDefaultInstance().getQuestion();
                    onChanged();
                    return this;
                }
                /**
                 * <code>string question = 4;</code>
                 */
                public Builder setQuestionBytes(
                        ByteString value) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    // Rejects bytes that are not valid UTF-8, keeping getQuestion able to decode
                    // whatever is stored.
                    checkByteStringIsUtf8(value);

                    question_ = value;
                    onChanged();
                    return this;
                }

                /**
                 * Starts as the shared empty list; the first write replaces it through
                 * ensureAnswerItemsIsMutable.
                 */
                private LazyStringList answerItems_ = LazyStringArrayList.EMPTY;
                /**
                 * Copy-on-write: while bit 0x10 is clear the list may be the shared empty list or
                 * one handed to a built question, so it is copied into a new list and the bit set;
                 * later writes reuse that copy until buildPartial clears the bit again.
                 */
                private void ensureAnswerItemsIsMutable() {
                    if (!((bitField0_ & 0x00000010) == 0x00000010)) {
                        answerItems_ = new LazyStringArrayList(answerItems_);
                        bitField0_ |= 0x00000010;
                    }
                }
                /**
                 * <code>repeated string answerItems = 5;</code>
                 */
                public ProtocolStringList
                getAnswerItemsList() {
                    // An unmodifiable view, so callers cannot change the builder's list without
                    // going through its setters.
                    return answerItems_.getUnmodifiableView();
                }
                /**
                 * <code>repeated string answerItems = 5;</code>
                 */
                public int getAnswerItemsCount() {
                    // Number of entries currently held.
                    return answerItems_.size();
                }
                /**
                 * <code>repeated string answerItems = 5;</code>
                 */
                public String getAnswerItems(int index) {
                    // Index outside 0 to count - 1 throws from the underlying list.
                    return answerItems_.get(index);
                }
                /**
                 * <code>repeated string answerItems = 5;</code>
                 */
                public ByteString
                getAnswerItemsBytes(int index) {
                    // Element bytes, converted and cached by the lazy list when held as a String.
                    return answerItems_.getByteString(index);
                }
                /**
                 * <code>repeated string answerItems = 5;</code>
                 */
                public Builder setAnswerItems(
                        int index, String value) {
                    // Null is rejected before the list is copied, so a rejected call leaves the
                    // list as it was.
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureAnswerItemsIsMutable();
                    // Replaces an existing entry; an out-of-range index throws from the list.
                    answerItems_.set(index, value);
                    onChanged();
                    return this;
                }
                /**
                 * <code>repeated string answerItems = 5;</code>
                 */
                public Builder addAnswerItems(
                        String value) {
                    // Null is rejected before any copy is made.
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureAnswerItemsIsMutable();
                    answerItems_.add(value);
                    onChanged();
                    return this;
                }
                /**
                 * <code>repeated string answerItems = 5;</code>
                 */
                public Builder addAllAnswerItems(
                        Iterable<String> values) {
                    // Makes the list private first, then appends every value through the library
                    // helper, which checks the elements for null.
                    ensureAnswerItemsIsMutable();
                    AbstractMessageLite.Builder.addAll(
                            values, answerItems_);
                    onChanged();
                    return this;
                }
                /**
                 * <code>repeated string answerItems = 5;</code>
                 */
                public Builder clearAnswerItems() {
                    // Points back at the shared empty list and clears the bit, so the next add
                    // copies rather than writing into the shared list.
                    answerItems_ = LazyStringArrayList.EMPTY;
                    bitField0_ = (bitField0_ & ~0x00000010);
                    onChanged();
                    return this;
                }
                /**
                 * <code>repeated string answerItems = 5;</code>
                 */
                public Builder addAnswerItemsBytes(
                        ByteString value) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    // Invalid UTF-8 is rejected before the list is touched.
                    checkByteStringIsUtf8(value);
                    ensureAnswerItemsIsMutable();
                    // Entries added as bytes stay as bytes until read as a String.
                    answerItems_.add(value);
                    onChanged();
                    return this;
                }

                private int countdownSeconds_ ;
                /**
                 * <code>int32 countdownSeconds = 6;</code>
                 */
                public int getCountdownSeconds() {
                    return countdownSeconds_;
                }
                /**
                 * <code>int32 countdownSeconds = 6;</code>
                 */
                public Builder setCountdownSeconds(int value) {

                    // Any int is stored, including 0, which writeTo then omits.
                    countdownSeconds_ = value;
                    onChanged();
                    return this;
                }
                /**
                 * <code>int32 countdownSeconds = 6;</code>
                 */
                public Builder clearCountdownSeconds() {

                    countdownSeconds_ = 0;
                    onChanged();
                    return this;
                }
                /**
                 * Replaces the held unknown fields through the base class's proto3 setter, while
                 * mergeUnknownFields below combines them with those already held.
                 */
                public final Builder setUnknownFields(
                        final UnknownFieldSet unknownFields) {
                    return super.setUnknownFieldsProto3(unknownFields);
                }

                public final Builder mergeUnknownFields(
                        final UnknownFieldSet unknownFields) {
                    return super.mergeUnknownFields(unknownFields);
                }

                // @@protoc_insertion_point(builder_scope:JoinLiveRoomResponse.Question)
            }

            // @@protoc_insertion_point(class_scope:JoinLiveRoomResponse.Question)
            private static final Question DEFAULT_INSTANCE;
            static {
                // Instance with every field at its default, shared by getDefaultInstance, by the
                // response's getQuestion when no question is present, and as the start of every
                // newBuilder call.
                DEFAULT_INSTANCE = new Question();
            }

            public static Question getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            /**
             * Only parsePartialFrom is supplied; AbstractParser builds the other parse methods on
             * top of it and adds the initialization check.
             */
            private static final Parser<Question>
                    PARSER = new AbstractParser<Question>() {
                public Question parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    // Delegates to the parsing constructor, which fills a new question from the
                    // stream.
                    return new Question(input, extensionRegistry);
                }
            };

            /**
             * Exposes the same parser that the response's parsing constructor uses to read a
             * nested question.
             */
            public static Parser<Question> parser() {
                return PARSER;
            }

            @Override
            public Parser<Question> getParserForType() {
                return PARSER;
            }

            public Question getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

        }

        private int bitField0_;
        public static final int LIVEROOMSTATUS_FIELD_NUMBER = 1;
        /**
         * Raw enum number, kept as an int so numbers the enum does not define survive a parse and
         * a rewrite.
         */
        private int liveRoomStatus_;
        /**
         * <code>.LiveRoomStatus liveRoomStatus = 1;</code>
         */
        public int getLiveRoomStatusValue() {
            // Returns the stored number unchanged, even when the enum does not define it.
            return liveRoomStatus_;
        }
        /**
         * <code>.LiveRoomStatus liveRoomStatus = 1;</code>
         */
        public PbLiveRoomStatus.LiveRoomStatus getLiveRoomStatus() {
            // valueOf yields null for numbers the enum does not define; such numbers are reported
            // as UNRECOGNIZED, while getLiveRoomStatusValue still returns the raw number.
            PbLiveRoomStatus.LiveRoomStatus result = PbLiveRoomStatus.LiveRoomStatus.valueOf(liveRoomStatus_);
            return result == null ? PbLiveRoomStatus.LiveRoomStatus.UNRECOGNIZED : result;
        }

        public static final int VIDEOSTREAMURL_FIELD_NUMBER = 2;
        /**
         * String or UTF-8 bytes, converted on demand and cached; volatile so the cached form is
         * published whole across threads.
         */
        private volatile Object videoStreamUrl_;
        /**
         * <code>string videoStreamUrl = 2;</code>
         */
        public String getVideoStreamUrl() {
            // Decodes once and keeps the String.
            Object ref = videoStreamUrl_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                videoStreamUrl_ = s;
                return s;
            }
        }
        /**
         * <code>string videoStreamUrl = 2;</code>
         */
        public ByteString
        getVideoStreamUrlBytes() {
            // Encodes once and keeps the bytes; writeTo and getSerializedSize rely on this to
            // avoid a second encoding.
            Object ref = videoStreamUrl_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                videoStreamUrl_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int RESURGENCECARDCOUNT_FIELD_NUMBER = 3;
        private int resurgenceCardCount_;
        /**
         * <code>int32 resurgenceCardCount = 3;</code>
         */
        public int getResurgenceCardCount() {
            return resurgenceCardCount_;
        }

        public static final int QUESTION_FIELD_NUMBER = 4;
        /**
         * null means absent. Unlike the scalar fields, presence is tracked here, so a question set
         * explicitly with all-default contents still counts as present and is written.
         */
        private Question question_;
        /**
         * <code>.JoinLiveRoomResponse.Question question = 4;</code>
         */
        public boolean hasQuestion() {
            // Presence is the only test, not whether the question has any non-default fields.
            return question_ != null;
        }
        /**
         * <code>.JoinLiveRoomResponse.Question question = 4;</code>
         */
        public Question getQuestion() {
            // An absent question reads as the shared default instance, never as null.
            return question_ == null ? Question.getDefaultInstance() : question_;
        }
        /**
         * <code>.JoinLiveRoomResponse.Question question = 4;</code>
         */
        public QuestionOrBuilder getQuestionOrBuilder() {
            // The message itself satisfies the read-only interface, so the same object is returned
            // as getQuestion gives.
            return getQuestion();
        }

        public static final int CANCOMMENT_FIELD_NUMBER = 5;
        private boolean canComment_;
        /**
         * <code>bool canComment = 5;</code>
         */
        public boolean getCanComment() {
            return canComment_;
        }

        public static final int ISUSERESURGENCECARD_FIELD_NUMBER = 6;
        private boolean isUseResurgenceCard_;
        /**
         * <code>bool isUseResurgenceCard = 6;</code>
         */
        public boolean getIsUseResurgenceCard() {
            return isUseResurgenceCard_;
        }

        public static final int HORSELAMPS_FIELD_NUMBER = 7;
        /**
         * Either the shared empty list or a frozen list from parsing or from a Builder.
         */
        private LazyStringList horseLamps_;
        /**
         * <code>repeated string horseLamps = 7;</code>
         */
        public ProtocolStringList
        getHorseLampsList() {
            // Returned directly, since the field never holds a growable list in a finished
            // message.
            return horseLamps_;
        }
        /**
         * <code>repeated string horseLamps = 7;</code>
         */
        public int getHorseLampsCount() {
            return horseLamps_.size();
        }
        /**
         * <code>repeated string horseLamps = 7;</code>
         */
        public String getHorseLamps(int index) {
            return horseLamps_.get(index);
        }
        /**
         * <code>repeated string horseLamps = 7;</code>
         */
        public ByteString
        getHorseLampsBytes(int index) {
            // Element bytes through the lazy list, converted and cached on first access.
            return horseLamps_.getByteString(index);
        }

        /**
         * Memo for isInitialized: -1 means not yet computed and 1 means initialized.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * There are no required fields, including inside the nested question, so this always ends
         * up returning true.
         */
        public final boolean isInitialized() {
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

        /**
         * Writes fields in number order with the same default-skipping rule, then unknown fields.
         * The enum is skipped when it equals NOT_STARTED's number, and the question is written
         * whenever present, even with all-default contents.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (liveRoomStatus_ != PbLiveRoomStatus.LiveRoomStatus.NOT_STARTED.getNumber()) {
                output.writeEnum(1, liveRoomStatus_);
            }
            // The emptiness test leaves the field holding bytes, so writeString reuses them.
            if (!getVideoStreamUrlBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, videoStreamUrl_);
            }
            if (resurgenceCardCount_ != 0) {
                output.writeInt32(3, resurgenceCardCount_);
            }
            // The nested question is written with tag 34 and a length prefix taken from its own
            // cached getSerializedSize.
            if (question_ != null) {
                output.writeMessage(4, getQuestion());
            }
            if (canComment_ != false) {
                output.writeBool(5, canComment_);
            }
            if (isUseResurgenceCard_ != false) {
                output.writeBool(6, isUseResurgenceCard_);
            }
            // One tag 58 per entry; getRaw passes the stored form without converting it.
            for (int i = 0; i < horseLamps_.size(); i++) {
                GeneratedMessageV3.writeString(output, 7, horseLamps_.getRaw(i));
            }
            unknownFields.writeTo(output);
        }

        /**
         * Cached in memoizedSize and must match writeTo byte for byte. Example: with only
         * canComment true, tag 40 (1 byte) plus the value (1 byte) gives 2.
         */
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            // Same NOT_STARTED test as writeTo, so the size and the written bytes agree.
            if (liveRoomStatus_ != PbLiveRoomStatus.LiveRoomStatus.NOT_STARTED.getNumber()) {
                size += CodedOutputStream
                        .computeEnumSize(1, liveRoomStatus_);
            }
            if (!getVideoStreamUrlBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, videoStreamUrl_);
            }
            if (resurgenceCardCount_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(3, resurgenceCardCount_);
            }
            // Adds the tag, the length prefix and the nested question's own size; a present
            // question with no set fields still costs 2 bytes, tag plus a zero length.
            if (question_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(4, getQuestion());
            }
            if (canComment_ != false) {
                size += CodedOutputStream
                        .computeBoolSize(5, canComment_);
            }
            if (isUseResurgenceCard_ != false) {
                size += CodedOutputStream
                        .computeBoolSize(6, isUseResurgenceCard_);
            }
            {
                // Payload bytes of every entry plus one tag byte each, since tag 58 fits in one
                // byte: entries "ab" and "c" cost (1 + 2) + (1 + 1) + 2 = 7.
                int dataSize = 0;
                for (int i = 0; i < horseLamps_.size(); i++) {
                    dataSize += computeStringSizeNoTag(horseLamps_.getRaw(i));
                }
                size += dataSize;
                size += 1 * getHorseLampsList().size();
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Compares every field and the unknown fields. The enum is compared by raw number,
         * presence of the question is compared before its contents, and contents are compared only
         * when both sides have one.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof JoinLiveRoomResponse)) {
                return super.equals(obj);
            }
            JoinLiveRoomResponse other = (JoinLiveRoomResponse) obj;

            boolean result = true;
            result = result && liveRoomStatus_ == other.liveRoomStatus_;
            result = result && getVideoStreamUrl()
                    .equals(other.getVideoStreamUrl());
            result = result && (getResurgenceCardCount()
                    == other.getResurgenceCardCount());
            result = result && (hasQuestion() == other.hasQuestion());
            if (hasQuestion()) {
                result = result && getQuestion()
                        .equals(other.getQuestion());
            }
            result = result && (getCanComment()
                    == other.getCanComment());
            result = result && (getIsUseResurgenceCard()
                    == other.getIsUseResurgenceCard());
            result = result && getHorseLampsList()
                    .equals(other.getHorseLampsList());
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        /**
         * Cached in memoizedHashCode, with 0 meaning not computed. The question contributes only
         * when present and the list only when non-empty, so two responses equal under equals
         * always hash alike.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + LIVEROOMSTATUS_FIELD_NUMBER;
            // The raw number is mixed in, matching equals, which compares the raw number too.
            hash = (53 * hash) + liveRoomStatus_;
            hash = (37 * hash) + VIDEOSTREAMURL_FIELD_NUMBER;
            hash = (53 * hash) + getVideoStreamUrl().hashCode();
            hash = (37 * hash) + RESURGENCECARDCOUNT_FIELD_NUMBER;
            hash = (53 * hash) + getResurgenceCardCount();
            if (hasQuestion()) {
                hash = (37 * hash) + QUESTION_FIELD_NUMBER;
                hash = (53 * hash) + getQuestion().hashCode();
            }
            hash = (37 * hash) + CANCOMMENT_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashBoolean(
                    getCanComment());
            hash = (37 * hash) + ISUSERESURGENCECARD_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashBoolean(
                    getIsUseResurgenceCard());
            if (getHorseLampsCount() > 0) {
                hash = (37 * hash) + HORSELAMPS_FIELD_NUMBER;
                hash = (53 * hash) + getHorseLampsList().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Byte-array, ByteBuffer and ByteString overloads go straight to PARSER and throw
         * InvalidProtocolBufferException on malformed input.
         */
        public static JoinLiveRoomResponse parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static JoinLiveRoomResponse parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static JoinLiveRoomResponse parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static JoinLiveRoomResponse parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static JoinLiveRoomResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static JoinLiveRoomResponse parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * Stream overloads surface stream failures as IOException through parseWithIOException.
         */
        public static JoinLiveRoomResponse parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static JoinLiveRoomResponse parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix and then that many bytes, so responses can be read one
         * after another from one stream; returns null at end of stream.
         */
        public static JoinLiveRoomResponse parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }
        public static JoinLiveRoomResponse parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        public static JoinLiveRoomResponse parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static JoinLiveRoomResponse parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * The default instance takes the empty-builder branch of toBuilder, so the builder starts
         * with all defaults.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Copies the prototype's non-default fields and, if present, its question into a fresh
         * builder.
         */
        public static Builder newBuilder(JoinLiveRoomResponse prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        /**
         * Non-default instances are copied through mergeFrom, which skips default-valued fields.
         */
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * Builder linked to a parent, used when a response is itself nested and edited through a
         * parent builder.
         */
        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * Protobuf type {@code JoinLiveRoomResponse}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                // @@protoc_insertion_point(builder_implements:JoinLiveRoomResponse)
                JoinLiveRoomResponseOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return internal_static_JoinLiveRoomResponse_descriptor;
            }

            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return internal_static_JoinLiveRoomResponse_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                JoinLiveRoomResponse.class, Builder.class);
            }

            // Construct using PbJoinLiveRoom.JoinLiveRoomResponse.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3
                        .alwaysUseFieldBuilders) {
                }
            }
            /**
             * Resets every field to its default, drops both the stored question and any nested
             * question builder so hasQuestion becomes false, and clears the list ownership bit.
             */
            public Builder clear() {
                super.clear();
                liveRoomStatus_ = 0;

                videoStreamUrl_ = "";

                resurgenceCardCount_ = 0;

                if (questionBuilder_ == null) {
                    question_ = null;
                } else {
                    question_ = null;
                    questionBuilder_ = null;
                }
                canComment_ = false;

                isUseResurgenceCard_ = false;

                horseLamps_ = LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000040);
                return this;
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return internal_static_JoinLiveRoomResponse_descriptor;
            }

            public JoinLiveRoomResponse getDefaultInstanceForType() {
                return JoinLiveRoomResponse.getDefaultInstance();
            }

            /**
             * buildPartial followed by the initialization check, which always passes here.
             */
            public JoinLiveRoomResponse build() {
                JoinLiveRoomResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies each field into a new response. A nested question builder, when one exists,
             * is built into the result; otherwise the stored question, possibly null, is shared.
             * The list is frozen and handed over, and clearing bit 0x40 makes the next list edit
             * copy first, so the built response never sees later changes.
             */
            public JoinLiveRoomResponse buildPartial() {
                JoinLiveRoomResponse result = new JoinLiveRoomResponse(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                result.liveRoomStatus_ = liveRoomStatus_;
                result.videoStreamUrl_ = videoStreamUrl_;
                result.resurgenceCardCount_ = resurgenceCardCount_;
                if (questionBuilder_ == null) {
                    result.question_ = question_;
                } else {
                    // Each call builds the nested builder's current state, so later edits to it do
                    // not reach responses already built.
                    result.question_ = questionBuilder_.build();
                }
                result.canComment_ = canComment_;
                result.isUseResurgenceCard_ = isUseResurgenceCard_;
                if (((bitField0_ & 0x00000040) == 0x00000040)) {
                    horseLamps_ = horseLamps_.getUnmodifiableView();
                    bitField0_ = (bitField0_ & ~0x00000040);
                }
                result.horseLamps_ = horseLamps_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            /**
             * Reflective and cloning methods below only narrow the return type for chaining; the
             * base class does the work.
             */
            public Builder clone() {
                return (Builder) super.clone();
            }
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.setField(field, value);
            }
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }
            /**
             * A response argument takes the direct path; any other message type is merged
             * reflectively.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof JoinLiveRoomResponse) {
                    return mergeFrom((JoinLiveRoomResponse)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Merges by proto3 rules: scalars, strings and the status overwrite only when
             * non-default in other, the question is merged field by field through mergeQuestion
             * rather than replaced, and list entries are appended.
             */
            public Builder mergeFrom(JoinLiveRoomResponse other) {
                // The default instance has nothing non-default to contribute, so the merge is
                // skipped.
                if (other == JoinLiveRoomResponse.getDefaultInstance()) return this;
                // Tests the raw number, so a number the enum does not define is still copied over.
                if (other.liveRoomStatus_ != 0) {
                    setLiveRoomStatusValue(other.getLiveRoomStatusValue());
                }
                if (!other.getVideoStreamUrl().isEmpty()) {
                    // Copies the raw String-or-bytes object without converting it.
                    videoStreamUrl_ = other.videoStreamUrl_;
                    onChanged();
                }
                if (other.getResurgenceCardCount() != 0) {
                    setResurgenceCardCount(other.getResurgenceCardCount());
                }
                if (other.hasQuestion()) {
                    mergeQuestion(other.getQuestion());
                }
                if (other.getCanComment() != false) {
                    setCanComment(other.getCanComment());
                }
                if (other.getIsUseResurgenceCard() != false) {
                    setIsUseResurgenceCard(other.getIsUseResurgenceCard());
                }
                // With an empty list here, other's frozen list is adopted and the ownership bit
                // cleared so a later write copies; otherwise entries are appended after the
                // current ones.
                if (!other.horseLamps_.isEmpty()) {
                    if (horseLamps_.isEmpty()) {
                        horseLamps_ = other.horseLamps_;
                        bitField0_ = (bitField0_ & ~0x00000040);
                    } else {
                        ensureHorseLampsIsMutable();
                        horseLamps_.addAll(other.horseLamps_);
                    }
                    onChanged();
                }
                // Unknown fields from other are combined with those already held.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a whole response and merges it; on a parse error the partial response carried
             * by the exception is merged in the finally block before the underlying IOException is
             * rethrown.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                JoinLiveRoomResponse parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (JoinLiveRoomResponse) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            /**
             * Only bit 0x40 is used: it marks horseLamps_ as a private growable list owned by this
             * builder.
             */
            private int bitField0_;

            /**
             * Raw enum number, starting at 0.
             */
            private int liveRoomStatus_ = 0;
            /**
             * <code>.LiveRoomStatus liveRoomStatus = 1;</code>
             */
            public int getLiveRoomStatusValue() {
                return liveRoomStatus_;
            }
            /**
             * <code>.LiveRoomStatus liveRoomStatus = 1;</code>
             */
            public Builder setLiveRoomStatusValue(int value) {
                // Accepts any number, including ones the enum does not define; getLiveRoomStatus
                // then reports UNRECOGNIZED for it.
                liveRoomStatus_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>.LiveRoomStatus liveRoomStatus = 1;</code>
             */
            public PbLiveRoomStatus.LiveRoomStatus getLiveRoomStatus() {
                // Maps numbers the enum does not define to UNRECOGNIZED instead of returning null.
                PbLiveRoomStatus.LiveRoomStatus result = PbLiveRoomStatus.LiveRoomStatus.valueOf(liveRoomStatus_);
                return result == null ? PbLiveRoomStatus.LiveRoomStatus.UNRECOGNIZED : result;
            }
            /**
             * <code>.LiveRoomStatus liveRoomStatus = 1;</code>
             */
            public Builder setLiveRoomStatus(PbLiveRoomStatus.LiveRoomStatus value) {
                // Null is rejected; otherwise the enum's number is stored.
                if (value == null) {
                    throw new NullPointerException();
                }

                liveRoomStatus_ = value.getNumber();
                onChanged();
                return this;
            }
            /**
             * <code>.LiveRoomStatus liveRoomStatus = 1;</code>
             */
            public Builder clearLiveRoomStatus() {

                // Back to 0, the same starting value as a fresh builder.
                liveRoomStatus_ = 0;
                onChanged();
                return this;
            }

            /**
             * String or UTF-8 bytes, converted on demand and cached.
             */
            private Object videoStreamUrl_ = "";
            /**
             * <code>string videoStreamUrl = 2;</code>
             */
            public String getVideoStreamUrl() {
                Object ref = videoStreamUrl_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    videoStreamUrl_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string videoStreamUrl = 2;</code>
             */
            public ByteString
            getVideoStreamUrlBytes() {
                Object ref = videoStreamUrl_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    videoStreamUrl_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string videoStreamUrl = 2;</code>
             */
            public Builder setVideoStreamUrl(
                    String value) {
                // Null is rejected; the empty string is the way to express no address.
                if (value == null) {
                    throw new NullPointerException();
                }

                videoStreamUrl_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>string videoStreamUrl = 2;</code>
             */
            public Builder clearVideoStreamUrl() {

                // Resets to the default instance's value, the empty string.
                videoStreamUrl_ = getDefaultInstance().getVideoStreamUrl();
                onChanged();
                return this;
            }
            /**
             * <code>string videoStreamUrl = 2;</code>
             */
            public Builder setVideoStreamUrlBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Bytes that are not valid UTF-8 are rejected before being stored.
                checkByteStringIsUtf8(value);

                videoStreamUrl_ = value;
                onChanged();
                return this;
            }

            private int resurgenceCardCount_ ;
            /**
             * <code>int32 resurgenceCardCount = 3;</code>
             */
            public int getResurgenceCardCount() {
                return resurgenceCardCount_;
            }
            /**
             * <code>int32 resurgenceCardCount = 3;</code>
             */
            public Builder setResurgenceCardCount(int value) {

                // Any int is stored, including 0, which writeTo then omits.
                resurgenceCardCount_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>int32 resurgenceCardCount = 3;</code>
             */
            public Builder clearResurgenceCardCount() {

                resurgenceCardCount_ = 0;
                onChanged();
                return this;
            }

            /**
             * At most one of these two fields holds the question: once getQuestionFieldBuilder
             * creates questionBuilder_, question_ is set to null and every read and write goes
             * through the nested builder.
             */
            private Question question_ = null;
            private com.google.protobuf.SingleFieldBuilderV3<
                    Question, Question.Builder, QuestionOrBuilder> questionBuilder_;
            /**
             * <code>.JoinLiveRoomResponse.Question question = 4;</code>
             */
            public boolean hasQuestion() {
                // True as soon as a nested builder exists, so merely calling getQuestionBuilder
                // makes the question present in the built response.
                return questionBuilder_ != null || question_ != null;
            }
            /**
             * <code>.JoinLiveRoomResponse.Question question = 4;</code>
             */
            public Question getQuestion() {
                // Reads from the nested builder when it exists, otherwise the stored question or
                // the shared default instance.
                if (questionBuilder_ == null) {
                    return question_ == null ? Question.getDefaultInstance() : question_;
                } else {
                    return questionBuilder_.getMessage();
                }
            }
            /**
             * <code>.JoinLiveRoomResponse.Question question = 4;</code>
             */
            public Builder setQuestion(Question value) {
                // Without a nested builder the value is stored directly after a null check; with
                // one, the nested builder takes the value.
                if (questionBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    question_ = value;
                    onChanged();
                } else {
                    questionBuilder_.setMessage(value);
                }

                return this;
            }
            /**
             * <code>.JoinLiveRoomResponse.Question question = 4;</code>
             */
            public Builder setQuestion(
                    Question.Builder builderForValue) {
                // Builds the given builder right away, so later edits to builderForValue are not
                // reflected here.
                if (questionBuilder_ == null) {
                    question_ = builderForValue.build();
                    onChanged();
                } else {
                    questionBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }
            /**
             * <code>.JoinLiveRoomResponse.Question question = 4;</code>
             */
            public Builder mergeQuestion(Question value) {
                // With a question already stored, value is merged into a copy of it: stored
                // questionId 5 plus a value carrying only countdownSeconds 10 yields a question
                // with both. With none stored, value is adopted as is.
                if (questionBuilder_ == null) {
                    if (question_ != null) {
                        question_ =
                                Question.newBuilder(question_).mergeFrom(value).buildPartial();
                    } else {
                        question_ = value;
                    }
                    onChanged();
                } else {
                    questionBuilder_.mergeFrom(value);
                }

                return this;
            }
            /**
             * <code>.JoinLiveRoomResponse.Question question = 4;</code>
             */
            public Builder clearQuestion() {
                // Both branches leave no question, so hasQuestion becomes false; dropping the
                // nested builder also detaches any builder previously returned by
                // getQuestionBuilder.
                if (questionBuilder_ == null) {
                    question_ = null;
                    onChanged();
                } else {
                    question_ = null;
                    questionBuilder_ = null;
                }

                return this;
            }
            /**
             * <code>.JoinLiveRoomResponse.Question question = 4;</code>
             */
            public Question.Builder getQuestionBuilder() {

                // Marks this builder changed and returns a nested builder whose edits flow into
                // this builder's question; the question counts as present from here on.
                onChanged();
                return getQuestionFieldBuilder().getBuilder();
            }
            /**
             * <code>.JoinLiveRoomResponse.Question question = 4;</code>
             */
            public QuestionOrBuilder getQuestionOrBuilder() {
                // Reads without building anything: from the nested builder when one exists,
                // otherwise the stored or default question.
                if (questionBuilder_ != null) {
                    return questionBuilder_.getMessageOrBuilder();
                } else {
                    return question_ == null ?
                            Question.getDefaultInstance() : question_;
                }
            }
            /**
             * <code>.JoinLiveRoomResponse.Question question = 4;</code>
             */
            private com.google.protobuf.SingleFieldBuilderV3<
                    Question, Question.Builder, QuestionOrBuilder>
            getQuestionFieldBuilder() {
                // Creates the nested builder lazily, seeded with the current question and linked
                // to this builder as its parent so edits made through it are reported back.
                if (questionBuilder_ == null) {
                    questionBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
                            Question, Question.Builder, QuestionOrBuilder>(
                            getQuestion(),
                            getParentForChildren(),
                            isClean());
                    // Ownership moves to the nested builder, so the plain field is cleared to keep
                    // a single source of truth.
                    question_ = null;
                }
                return questionBuilder_;
            }

            private boolean canComment_ ;
            /**
             * <code>bool canComment = 5;</code>
             */
            public boolean getCanComment() {
                return canComment_;
            }
            /**
             * <code>bool canComment = 5;</code>
             */
            public Builder setCanComment(boolean value) {

                // Stores the flag and reports the edit; false is the default and is omitted by
                // writeTo.
                canComment_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>bool canComment = 5;</code>
             */
            public Builder clearCanComment() {

                canComment_ = false;
                onChanged();
                return this;
            }

            private boolean isUseResurgenceCard_ ;
            /**
             * <code>bool isUseResurgenceCard = 6;</code>
             */
            public boolean getIsUseResurgenceCard() {
                return isUseResurgenceCard_;
            }
            /**
             * <code>bool isUseResurgenceCard = 6;</code>
             */
            public Builder setIsUseResurgenceCard(boolean value) {

                // Stores the flag and reports the edit; false is omitted on write.
                isUseResurgenceCard_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>bool isUseResurgenceCard = 6;</code>
             */
            public Builder clearIsUseResurgenceCard() {

                isUseResurgenceCard_ = false;
                onChanged();
                return this;
            }

            /**
             * Starts as the shared empty list; the first write replaces it through
             * ensureHorseLampsIsMutable.
             */
            private LazyStringList horseLamps_ = LazyStringArrayList.EMPTY;
            /**
             * Copy-on-write: while bit 0x40 is clear the list may be the shared empty list or one
             * handed to a built response, so it is copied and the bit set; later writes reuse that
             * copy until buildPartial clears the bit.
             */
            private void ensureHorseLampsIsMutable() {
                if (!((bitField0_ & 0x00000040) == 0x00000040)) {
                    horseLamps_ = new LazyStringArrayList(horseLamps_);
                    bitField0_ |= 0x00000040;
                }
            }
            /**
             * <code>repeated string horseLamps = 7;</code>
             */
            public ProtocolStringList
            getHorseLampsList() {
                // An unmodifiable view, so callers cannot change the builder's list without its
                // setters.
                return horseLamps_.getUnmodifiableView();
            }
            /**
             * <code>repeated string horseLamps = 7;</code>
             */
            public int getHorseLampsCount() {
                return horseLamps_.size();
            }
            /**
             * <code>repeated string horseLamps = 7;</code>
             */
            public String getHorseLamps(int index) {
                return horseLamps_.get(index);
            }
            /**
             * <code>repeated string horseLamps = 7;</code>
             */
            public ByteString
            getHorseLampsBytes(int index) {
                // Element bytes, converted and cached by the lazy list when held as a String.
                return horseLamps_.getByteString(index);
            }
            /**
             * <code>repeated string horseLamps = 7;</code>
             */
            public Builder setHorseLamps(
                    int index, String value) {
                // Null is rejected before the list is copied.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureHorseLampsIsMutable();
                // Replaces an existing entry; an out-of-range index throws from the list.
                horseLamps_.set(index, value);
                onChanged();
                return this;
            }
            /**
             * <code>repeated string horseLamps = 7;</code>
             */
            public Builder addHorseLamps(
                    String value) {
                // Null is rejected before any copy is made.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureHorseLampsIsMutable();
                horseLamps_.add(value);
                onChanged();
                return this;
            }
            /**
             * <code>repeated string horseLamps = 7;</code>
             */
            public Builder addAllHorseLamps(
                    Iterable<String> values) {
                // Makes the list private, then appends every value through the library helper,
                // which checks elements for null.
                ensureHorseLampsIsMutable();
                AbstractMessageLite.Builder.addAll(
                        values, horseLamps_);
                onChanged();
                return this;
            }
            /**
             * <code>repeated string horseLamps = 7;</code>
             */
            public Builder clearHorseLamps() {
                // Points back at the shared empty list and clears the bit, so the next add copies
                // rather than writing into the shared list.
                horseLamps_ = LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000040);
                onChanged();
                return this;
            }
            /**
             * <code>repeated string horseLamps = 7;</code>
             */
            public Builder addHorseLampsBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Invalid UTF-8 is rejected before the list is touched.
                checkByteStringIsUtf8(value);
                ensureHorseLampsIsMutable();
                horseLamps_.add(value);
                onChanged();
                return this;
            }
            /**
             * Replaces the held unknown fields through the base class's proto3 setter;
             * mergeUnknownFields below combines instead.
             */
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            // @@protoc_insertion_point(builder_scope:JoinLiveRoomResponse)
        }

        // @@protoc_insertion_point(class_scope:JoinLiveRoomResponse)
        private static final JoinLiveRoomResponse DEFAULT_INSTANCE;
        static {
            // Instance with every field at its default and no question, returned by
            // getDefaultInstance and used as the start of every newBuilder call.
            DEFAULT_INSTANCE = new JoinLiveRoomResponse();
        }

        public static JoinLiveRoomResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Only parsePartialFrom is supplied; AbstractParser derives the other parse methods from
         * it and adds the initialization check.
         */
        private static final Parser<JoinLiveRoomResponse>
                PARSER = new AbstractParser<JoinLiveRoomResponse>() {
            public JoinLiveRoomResponse parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // Delegates to the parsing constructor, which fills a new response from the
                // stream.
                return new JoinLiveRoomResponse(input, extensionRegistry);
            }
        };

        public static Parser<JoinLiveRoomResponse> parser() {
            return PARSER;
        }

        @Override
        public Parser<JoinLiveRoomResponse> getParserForType() {
            return PARSER;
        }

        public JoinLiveRoomResponse getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Read-only view shared by the request message and its Builder; each of the three string
     * fields has both a String getter and a bytes getter.
     */
    public interface JoinLiveRoomRequestOrBuilder extends
            // @@protoc_insertion_point(interface_extends:JoinLiveRoomRequest)
            MessageOrBuilder {

        /**
         * <pre>
         *活动id
         * </pre>
         *
         * <code>int64 activityId = 1;</code>
         */
        long getActivityId();

        /**
         * <pre>
         *用户信息
         * </pre>
         *
         * <code>string uid = 2;</code>
         */
        String getUid();
        /**
         * <pre>
         *用户信息
         * </pre>
         *
         * <code>string uid = 2;</code>
         */
        ByteString
        getUidBytes();

        /**
         * <code>string nickName = 3;</code>
         */
        String getNickName();
        /**
         * <code>string nickName = 3;</code>
         */
        ByteString
        getNickNameBytes();

        /**
         * <code>string avatarUrl = 4;</code>
         */
        String getAvatarUrl();
        /**
         * <code>string avatarUrl = 4;</code>
         */
        ByteString
        getAvatarUrlBytes();
    }
    /**
     * <pre>
     * 加入直播间的request
     * </pre>
     *
     * Protobuf type {@code JoinLiveRoomRequest}
     */
    public  static final class JoinLiveRoomRequest extends
            GeneratedMessageV3 implements
            // @@protoc_insertion_point(message_implements:JoinLiveRoomRequest)
            JoinLiveRoomRequestOrBuilder {
        private static final long serialVersionUID = 0L;
        // Use JoinLiveRoomRequest.newBuilder() to construct.
        private JoinLiveRoomRequest(GeneratedMessageV3.Builder<?> builder) {
            // Used by the request Builder's buildPartial, which then assigns the four fields
            // directly; the superclass constructor takes over the builder's unknown fields.
            super(builder);
        }
        /**
         * Puts every field at its default; absent fields in parsed input keep these values.
         */
        private JoinLiveRoomRequest() {
            activityId_ = 0L;
            uid_ = "";
            nickName_ = "";
            avatarUrl_ = "";
        }

        /**
         * Unknown fields captured while parsing, written back by writeTo so they survive a round
         * trip.
         */
        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }
        /**
         * Same tag loop as the other messages, but with no repeated field, so no local flag word
         * or final list freeze is needed. Tags 8, 18, 26 (3 * 8 + 2) and 34 map to fields 1
         * through 4, and a repeated occurrence overwrites the earlier value.
         */
        private JoinLiveRoomRequest(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Starts from defaults so absent fields keep zero or empty values.
            this();
            // A null registry is refused before any input is read.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // Field number * 8 + wire type; 0 means the input is exhausted.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Unknown tags are stored in unknownFields; a false return means an
                            // end-group tag and ends this message.
                            if (!parseUnknownFieldProto3(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {

                            // Tag 8 is field 1 as a 64-bit varint.
                            activityId_ = input.readInt64();
                            break;
                        }
                        case 18: {
                            // Tag 18 is field 2, length-delimited; invalid UTF-8 makes the read
                            // throw.
                            String s = input.readStringRequireUtf8();

                            uid_ = s;
                            break;
                        }
                        case 26: {
                            // Tag 26 is field 3 (3 * 8 + 2), length-delimited and UTF-8 checked.
                            String s = input.readStringRequireUtf8();

                            nickName_ = s;
                            break;
                        }
                        case 34: {
                            // Tag 34 is field 4 (4 * 8 + 2), length-delimited and UTF-8 checked.
                            String s = input.readStringRequireUtf8();

                            avatarUrl_ = s;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partially read request to the exception so Builder.mergeFrom can
                // merge it.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O failures become the protocol exception type, still carrying the
                // partial request.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Seals the unknown fields even on the failure path, so a partial request is
                // consistent.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        public static final Descriptors.Descriptor
        getDescriptor() {
            return internal_static_JoinLiveRoomRequest_descriptor;
        }

        /**
         * Binds the request reflection table to this class and its Builder on first use.
         */
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return internal_static_JoinLiveRoomRequest_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            JoinLiveRoomRequest.class, Builder.class);
        }

        public static final int ACTIVITYID_FIELD_NUMBER = 1;
        private long activityId_;
        /**
         * <pre>
         *活动id
         * </pre>
         *
         * <code>int64 activityId = 1;</code>
         */
        public long getActivityId() {
            return activityId_;
        }

        public static final int UID_FIELD_NUMBER = 2;
        /**
         * String or UTF-8 bytes, converted on demand and cached; volatile so the cached form is
         * published whole across threads. nickName_ and avatarUrl_ below follow the same scheme.
         */
        private volatile Object uid_;
        /**
         * <pre>
         *用户信息
         * </pre>
         *
         * <code>string uid = 2;</code>
         */
        public String getUid() {
            // Decodes once and keeps the String.
            Object ref = uid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                uid_ = s;
                return s;
            }
        }
        /**
         * <pre>
         *用户信息
         * </pre>
         *
         * <code>string uid = 2;</code>
         */
        public ByteString
        getUidBytes() {
            // Encodes once and keeps the bytes, which writeTo and getSerializedSize then reuse.
            Object ref = uid_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                uid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int NICKNAME_FIELD_NUMBER = 3;
        private volatile Object nickName_;
        /**
         * <code>string nickName = 3;</code>
         */
        public String getNickName() {
            Object ref = nickName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                nickName_ = s;
                return s;
            }
        }
        /**
         * <code>string nickName = 3;</code>
         */
        public ByteString
        getNickNameBytes() {
            Object ref = nickName_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                nickName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int AVATARURL_FIELD_NUMBER = 4;
        private volatile Object avatarUrl_;
        /**
         * <code>string avatarUrl = 4;</code>
         */
        public String getAvatarUrl() {
            Object ref = avatarUrl_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                avatarUrl_ = s;
                return s;
            }
        }
        /**
         * <code>string avatarUrl = 4;</code>
         */
        public ByteString
        getAvatarUrlBytes() {
            Object ref = avatarUrl_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                avatarUrl_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Memo for isInitialized: -1 means not yet computed and 1 means initialized.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * No required fields, so the first call records 1 and every call returns true.
         */
        public final boolean isInitialized() {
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

        /**
         * Writes non-default fields in number order, then unknown fields. Example: activityId 1
         * and uid "u1" give tag 8 and a 1-byte value, then tag 18, a length of 2 and 2 bytes, 6
         * bytes in total.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (activityId_ != 0L) {
                output.writeInt64(1, activityId_);
            }
            // The emptiness test leaves uid_ holding bytes, so writeString does not encode again;
            // the same holds for the next two fields.
            if (!getUidBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, uid_);
            }
            if (!getNickNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, nickName_);
            }
            if (!getAvatarUrlBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 4, avatarUrl_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Cached in memoizedSize (-1 means not computed) and must match writeTo byte for byte,
         * using the same emptiness and zero tests.
         */
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (activityId_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(1, activityId_);
            }
            if (!getUidBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, uid_);
            }
            if (!getNickNameBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(3, nickName_);
            }
            if (!getAvatarUrlBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(4, avatarUrl_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Compares the four fields by value, strings by decoded text, plus unknown fields; a
         * non-request argument goes to the superclass's descriptor-based comparison.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof JoinLiveRoomRequest)) {
                return super.equals(obj);
            }
            JoinLiveRoomRequest other = (JoinLiveRoomRequest) obj;

            boolean result = true;
            result = result && (getActivityId()
                    == other.getActivityId());
            result = result && getUid()
                    .equals(other.getUid());
            result = result && getNickName()
                    .equals(other.getNickName());
            result = result && getAvatarUrl()
                    .equals(other.getAvatarUrl());
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        /**
         * Cached in memoizedHashCode with 0 meaning not computed; every field's number and value
         * are mixed in with fixed multipliers, consistent with equals.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + ACTIVITYID_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashLong(
                    getActivityId());
            hash = (37 * hash) + UID_FIELD_NUMBER;
            hash = (53 * hash) + getUid().hashCode();
            hash = (37 * hash) + NICKNAME_FIELD_NUMBER;
            hash = (53 * hash) + getNickName().hashCode();
            hash = (37 * hash) + AVATARURL_FIELD_NUMBER;
            hash = (53 * hash) + getAvatarUrl().hashCode();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Byte-array, ByteBuffer and ByteString overloads go straight to PARSER and throw
         * InvalidProtocolBufferException on malformed input.
         */
        public static JoinLiveRoomRequest parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static JoinLiveRoomRequest parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static JoinLiveRoomRequest parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static JoinLiveRoomRequest parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static JoinLiveRoomRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static JoinLiveRoomRequest parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * Stream overloads surface stream failures as IOException through parseWithIOException.
         */
        public static JoinLiveRoomRequest parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static JoinLiveRoomRequest parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix and then that many bytes, allowing several requests in
         * sequence on one stream; returns null at end of stream.
         */
        public static JoinLiveRoomRequest parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }
        public static JoinLiveRoomRequest parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        public static JoinLiveRoomRequest parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static JoinLiveRoomRequest parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * The default instance takes the empty-builder branch of toBuilder, so the builder starts
         * with all defaults.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Copies the prototype's non-default fields into a fresh builder.
         */
        public static Builder newBuilder(JoinLiveRoomRequest prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        /**
         * Non-default instances are copied through mergeFrom, which skips empty strings and a zero
         * activityId.
         */
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * Builder linked to a parent, used when a request is edited through an enclosing builder.
         */
        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * <pre>
         * 加入直播间的request
         * </pre>
         *
         * Protobuf type {@code JoinLiveRoomRequest}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                // @@protoc_insertion_point(builder_implements:JoinLiveRoomRequest)
                JoinLiveRoomRequestOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return internal_static_JoinLiveRoomRequest_descriptor;
            }

            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return internal_static_JoinLiveRoomRequest_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                JoinLiveRoomRequest.class, Builder.class);
            }

            // Construct using PbJoinLiveRoom.JoinLiveRoomRequest.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3
                        .alwaysUseFieldBuilders) {
                }
            }
            /**
             * Resets the four fields to their defaults; there is no list or nested builder to
             * release.
             */
            public Builder clear() {
                super.clear();
                activityId_ = 0L;

                uid_ = "";

                nickName_ = "";

                avatarUrl_ = "";

                return this;
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return internal_static_JoinLiveRoomRequest_descriptor;
            }

            public JoinLiveRoomRequest getDefaultInstanceForType() {
                return JoinLiveRoomRequest.getDefaultInstance();
            }

            /**
             * buildPartial followed by the initialization check, which always passes here.
             */
            public JoinLiveRoomRequest build() {
                JoinLiveRoomRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * There are no lists or nested messages, so each field is copied by value or as an
             * immutable String-or-bytes reference, and the builder can keep being edited without
             * affecting requests already built.
             */
            public JoinLiveRoomRequest buildPartial() {
                JoinLiveRoomRequest result = new JoinLiveRoomRequest(this);
                result.activityId_ = activityId_;
                result.uid_ = uid_;
                result.nickName_ = nickName_;
                result.avatarUrl_ = avatarUrl_;
                onBuilt();
                return result;
            }

            /**
             * Reflective and cloning methods below only narrow the return type for chaining; the
             * base class does the work.
             */
            public Builder clone() {
                return (Builder) super.clone();
            }
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.setField(field, value);
            }
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }
            /**
             * A request argument takes the direct path; any other message type is merged
             * reflectively.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof JoinLiveRoomRequest) {
                    return mergeFrom((JoinLiveRoomRequest)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Merges by proto3 rules: each field in other overwrites this builder's value only
             * when non-default, so merging a request with an empty nickName keeps the current
             * nickName, while a non-empty one replaces it.
             */
            public Builder mergeFrom(JoinLiveRoomRequest other) {
                // The default instance has nothing non-default to contribute, so the merge is
                // skipped.
                if (other == JoinLiveRoomRequest.getDefaultInstance()) return this;
                if (other.getActivityId() != 0L) {
                    setActivityId(other.getActivityId());
                }
                if (!other.getUid().isEmpty()) {
                    // Copies the raw String-or-bytes object without converting it.
                    uid_ = other.uid_;
                    onChanged();
                }
                if (!other.getNickName().isEmpty()) {
                    nickName_ = other.nickName_;
                    onChanged();
                }
                if (!other.getAvatarUrl().isEmpty()) {
                    avatarUrl_ = other.avatarUrl_;
                    onChanged();
                }
                // Unknown fields from other are combined with those already held.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a whole request and merges it; on a parse error the partial request carried
             * by the exception is merged in the finally block before the underlying IOException is
             * rethrown.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                JoinLiveRoomRequest parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (JoinLiveRoomRequest) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private long activityId_ ;
            /**
             * <pre>
             *活动id
             * </pre>
             *
             * <code>int64 activityId = 1;</code>
             */
            public long getActivityId() {
                return activityId_;
            }
            /**
             * <pre>
             *活动id
             * </pre>
             *
             * <code>int64 activityId = 1;</code>
             */
            public Builder setActivityId(long value) {

                // Stores the value and reports the edit to any parent; 0 is omitted on write.
                activityId_ = value;
                onChanged();
                return this;
            }
            /**
             * <pre>
             *活动id
             * </pre>
             *
             * <code>int64 activityId = 1;</code>
             */
            public Builder clearActivityId() {

                activityId_ = 0L;
                onChanged();
                return this;
            }

            /**
             * String or UTF-8 bytes, converted on demand and cached; nickName_ and avatarUrl_
             * below use the same scheme.
             */
            private Object uid_ = "";
            /**
             * <pre>
             *用户信息
             * </pre>
             *
             * <code>string uid = 2;</code>
             */
            public String getUid() {
                // Decodes stored bytes once and keeps the String.
                Object ref = uid_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    uid_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <pre>
             *用户信息
             * </pre>
             *
             * <code>string uid = 2;</code>
             */
            public ByteString
            getUidBytes() {
                // Encodes a stored String once and keeps the bytes.
                Object ref = uid_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    uid_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <pre>
             *用户信息
             * </pre>
             *
             * <code>string uid = 2;</code>
             */
            public Builder setUid(
                    String value) {
                // Null is rejected; the empty string is the way to express an unset value.
                if (value == null) {
                    throw new NullPointerException();
                }

                uid_ = value;
                onChanged();
                return this;
            }
            /**
             * <pre>
             *用户信息
             * </pre>
             *
             * <code>string uid = 2;</code>
             */
            public Builder clearUid() {

                // Resets to the default instance's value, the empty string.
                uid_ = getDefaultInstance().getUid();
                onChanged();
                return this;
            }
            /**
             * <pre>
             *用户信息
             * </pre>
             *
             * <code>string uid = 2;</code>
             */
            public Builder setUidBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Bytes that are not valid UTF-8 are rejected before being stored.
                checkByteStringIsUtf8(value);

                uid_ = value;
                onChanged();
                return this;
            }

            private Object nickName_ = "";
            /**
             * <code>string nickName = 3;</code>
             */
            public String getNickName() {
                Object ref = nickName_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    nickName_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string nickName = 3;</code>
             */
            public ByteString
            getNickNameBytes() {
                Object ref = nickName_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    nickName_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string nickName = 3;</code>
             */
            public Builder setNickName(
                    String value) {
                // Null is rejected; an empty string leaves the field out on write.
                if (value == null) {
                    throw new NullPointerException();
                }

                nickName_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>string nickName = 3;</code>
             */
            public Builder clearNickName() {

                // Resets to the default instance's empty string.
                nickName_ = getDefaultInstance().getNickName();
                onChanged();
                return this;
            }
            /**
             * <code>string nickName = 3;</code>
             */
            public Builder setNickNameBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Invalid UTF-8 is rejected before being stored.
                checkByteStringIsUtf8(value);

                nickName_ = value;
                onChanged();
                return this;
            }

            private Object avatarUrl_ = "";
            /**
             * <code>string avatarUrl = 4;</code>
             */
            public String getAvatarUrl() {
                Object ref = avatarUrl_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    avatarUrl_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string avatarUrl = 4;</code>
             */
            public ByteString
            getAvatarUrlBytes() {
                Object ref = avatarUrl_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    avatarUrl_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string avatarUrl = 4;</code>
             */
            public Builder setAvatarUrl(
                    String value) {
                // Null is rejected; an empty string leaves the field out on write.
                if (value == null) {
                    throw new NullPointerException();
                }

                avatarUrl_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>string avatarUrl = 4;</code>
             */
            public Builder clearAvatarUrl() {

                // Resets to the default instance's empty string.
                avatarUrl_ = getDefaultInstance().getAvatarUrl();
                onChanged();
                return this;
            }
            /**
             * <code>string avatarUrl = 4;</code>
             */
            public Builder setAvatarUrlBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Invalid UTF-8 is rejected before being stored.
                checkByteStringIsUtf8(value);

                avatarUrl_ = value;
                onChanged();
                return this;
            }
            /**
             * Replaces the held unknown fields through the base class's proto3 setter;
             * mergeUnknownFields below combines instead.
             */
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            // @@protoc_insertion_point(builder_scope:JoinLiveRoomRequest)
        }

        // @@protoc_insertion_point(class_scope:JoinLiveRoomRequest)
        private static final JoinLiveRoomRequest DEFAULT_INSTANCE;
        static {
            // Instance with every field at its default, returned by getDefaultInstance and used as
            // the start of every newBuilder call.
            DEFAULT_INSTANCE = new JoinLiveRoomRequest();
        }

        public static JoinLiveRoomRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Only parsePartialFrom is supplied; AbstractParser derives the other parse methods from
         * it and adds the initialization check.
         */
        private static final Parser<JoinLiveRoomRequest>
                PARSER = new AbstractParser<JoinLiveRoomRequest>() {
            public JoinLiveRoomRequest parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // Delegates to the parsing constructor, which fills a new request from the stream.
                return new JoinLiveRoomRequest(input, extensionRegistry);
            }
        };

        public static Parser<JoinLiveRoomRequest> parser() {
            return PARSER;
        }

        @Override
        public Parser<JoinLiveRoomRequest> getParserForType() {
            return PARSER;
        }

        public JoinLiveRoomRequest getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }


}
