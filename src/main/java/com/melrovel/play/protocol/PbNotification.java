/*
 * Defines the Notification protocol-buffer message, whose eight optional fields each hold a
 * different kind of notification message from another holder class, and the builder used to create
 * it. The static block parses a serialized file descriptor against the eight dependency
 * descriptors, keeps it for getDescriptor, and builds the field accessor table that reflective
 * access uses. Bytes enter through PARSER, which runs the private stream constructor; in-memory
 * construction goes through Builder, whose buildPartial copies each field into a new immutable
 * Notification. Serialization, size, equality and hashing look only at fields whose reference is
 * non-null, plus any unknown fields kept under proto3 rules.
 */
package com.melrovel.play.protocol;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Holder for the static descriptor state shared by Notification and Notification.Builder; it has
 * only static members and its constructor is private, so it is never instantiated.
 */
public final class PbNotification {

    /**
     * Descriptor of the Notification message type, read by the getDescriptor methods of both the
     * message and the builder; it is assigned once in the static block, after the file descriptor
     * exists.
     */
    private static final Descriptors.Descriptor
            internal_static_Notification_descriptor;
    /**
     * Maps each descriptor field to its accessor methods for reflective get and set; it is built
     * in the static block but bound to real classes only on the first
     * ensureFieldAccessorsInitialized call.
     */
    private static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_Notification_fieldAccessorTable;

    /**
     * Returns the file descriptor stored by the assigner callback in the static block; it is
     * non-null once class initialization has finished.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    /**
     * Not final, because it is assigned from inside the anonymous assigner's method, and Java does
     * not allow a static final field to be assigned there.
     */
    private static Descriptors.FileDescriptor
            descriptor;
    static {
        // Serialized file descriptor kept as a string literal and handed unchanged to the protobuf
        // library, which parses it while this class loads; it must stay byte-exact, since any edit
        // changes the schema or makes that parse fail.
        String[] descriptorData = {
                "\n\030biyao_notification.proto\032 show_questio" +
                        "n_notification.proto\032\036show_answer_notifica" +
                        "tion.proto\032\037grab_red_bag_notification.pro" +
                        "to\032\032comment_notification.proto\032&show_red" +
                        "_bag_result_notification.proto\032\'show_act" +
                        "ivity_result_notification.proto\032\"resurge" +
                        "nce_card_notification.proto\032%set_comment" +
                        "_status_notification.proto\"\244\003\n\014Notificati" +
                        "on\022/\n\014showQuestion\030\001 \001(\0132\031.ShowQuestionN" +
                        "otification\022+\n\nshowAnswer\030\002 \001(\0132\027.ShowAn" +
                        "swerNotification\022+\n\ngrabRedBag\030\003 \001(\0132\027.G" +
                        "rabRedBagNotification\022%\n\007comment\030\004 \001(\0132\024" +
                        ".CommentNotification\0227\n\020showRedBagResult" +
                        "\030\005 \001(\0132\035.ShowRedBagResultNotification\022;\n" +
                        "\022showActivityResult\030\006 \001(\0132\037.ShowActivity" +
                        "ResultNotification\0223\n\016resurgenceCard\030\007 \001" +
                        "(\0132\033.ResurgenceCardNotification\0227\n\020setCo" +
                        "mmentStatus\030\010 \001(\0132\035.SetCommentStatusNoti" +
                        "ficationB,\n\032com.melrovel.play.protocolB\016PbNo" +
                        "tificationb\006proto3"
        };
        // Callback that the library invokes with the finished FileDescriptor, which is the only
        // way this class gets hold of the built root.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
                    public com.google.protobuf.ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        // Storing the root here is what lets getDescriptor, called a few lines
                        // below, return a non-null value.
                        descriptor = root;
                        // Returning null supplies no extension registry, so no extensions are
                        // reassigned after the build.
                        return null;
                    }
                };
        // Parses descriptorData and links the types it references to the dependency descriptors;
        // calling getDescriptor on each dependency holder first makes those classes initialize, so
        // their descriptors exist before this file needs them.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[] {
                                PbShowQuestionNotification.getDescriptor(),
                                PbShowAnswerNotification.getDescriptor(),
                                PbGrabRedBagNotification.getDescriptor(),
                                PbCommentNotification.getDescriptor(),
                                PbShowRedBagResultNotification.getDescriptor(),
                                PbShowActivityResultNotification.getDescriptor(),
                                PbResurgenceCardNotification.getDescriptor(),
                                PbSetCommentStatusNotification.getDescriptor(),
                        }, assigner);
        // Index 0 takes the first message type declared in the file; the order of its fields is
        // what the accessor table below lines up with.
        internal_static_Notification_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // Each name is a field's accessor stem, from which the library finds methods such as
        // getShowQuestion and hasShowQuestion; the position of each name must match the descriptor
        // field at the same index.
        internal_static_Notification_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_Notification_descriptor,
                new String[] { "ShowQuestion", "ShowAnswer", "GrabRedBag", "Comment", "ShowRedBagResult", "ShowActivityResult", "ResurgenceCard", "SetCommentStatus", });
        // These calls repeat the dependency lookups and discard their results; their only effect
        // is to make sure each dependency class is initialized.
        PbShowQuestionNotification.getDescriptor();
        PbShowAnswerNotification.getDescriptor();
        PbGrabRedBagNotification.getDescriptor();
        PbCommentNotification.getDescriptor();
        PbShowRedBagResultNotification.getDescriptor();
        PbShowActivityResultNotification.getDescriptor();
        PbResurgenceCardNotification.getDescriptor();
        PbSetCommentStatusNotification.getDescriptor();
    }
    /**
     * Private constructor, so the holder cannot be instantiated.
     */
    private PbNotification() {}
    /**
     * The cast selects the ExtensionRegistryLite overload when the code is compiled; without it,
     * this call would pick this same method again and recurse forever.
     */
    public static void registerAllExtensions(
            ExtensionRegistry registry) {
      registerAllExtensions(
              (ExtensionRegistryLite) registry);
    }

    /**
     * The body is empty, so the registry passed in comes back unchanged.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }
    /**
     * Read-only view shared by the immutable message and its Builder, so callers can read either
     * one through the same type; getX never returns null, so use hasX to tell an unset field from
     * a default one.
     */
    public interface NotificationOrBuilder extends
            MessageOrBuilder {
        /**
         * On a message this returns the stored sub-message or the default instance; on the builder
         * it may return a live nested builder.
         */
        PbShowQuestionNotification.ShowQuestionNotification getShowQuestion();
        PbShowQuestionNotification.ShowQuestionNotificationOrBuilder getShowQuestionOrBuilder();

        PbShowAnswerNotification.ShowAnswerNotification getShowAnswer();
        PbShowAnswerNotification.ShowAnswerNotificationOrBuilder getShowAnswerOrBuilder();

        PbGrabRedBagNotification.GrabRedBagNotification getGrabRedBag();
        PbGrabRedBagNotification.GrabRedBagNotificationOrBuilder getGrabRedBagOrBuilder();
        PbCommentNotification.CommentNotification getComment();
        PbCommentNotification.CommentNotificationOrBuilder getCommentOrBuilder();

        PbShowRedBagResultNotification.ShowRedBagResultNotification getShowRedBagResult();
        PbShowRedBagResultNotification.ShowRedBagResultNotificationOrBuilder getShowRedBagResultOrBuilder();

        PbShowActivityResultNotification.ShowActivityResultNotification getShowActivityResult();
        PbShowActivityResultNotification.ShowActivityResultNotificationOrBuilder getShowActivityResultOrBuilder();
        PbResurgenceCardNotification.ResurgenceCardNotification getResurgenceCard();
        PbResurgenceCardNotification.ResurgenceCardNotificationOrBuilder getResurgenceCardOrBuilder();

        PbSetCommentStatusNotification.SetCommentStatusNotification getSetCommentStatus();
        PbSetCommentStatusNotification.SetCommentStatusNotificationOrBuilder getSetCommentStatusOrBuilder();
        /**
         * The has methods report presence: a field set to an empty sub-message still reports true,
         * while getX on an unset field returns a default instance and cannot show the difference.
         */
        boolean hasShowQuestion();
        boolean hasShowAnswer();
        boolean hasGrabRedBag();
        boolean hasComment();
        boolean hasShowRedBagResult();
        boolean hasShowActivityResult();
        boolean hasResurgenceCard();
        boolean hasSetCommentStatus();
    }
    /**
     * Immutable message with eight optional message-typed fields; instances come only from the
     * parse constructor, Builder.buildPartial or the shared default instance.
     */
    public static final class Notification extends
            GeneratedMessageV3 implements
            NotificationOrBuilder {
        private static final long serialVersionUID = 0L;
        // Use Notification.newBuilder() to construct.
        private Notification(GeneratedMessageV3.Builder<?> builder) {
            // The superclass takes the builder's unknown fields; buildPartial then assigns the
            // eight field references directly on the new object before returning it.
            super(builder);
        }
        /**
         * Leaves every field null, so each hasX is false; used for DEFAULT_INSTANCE and as the
         * first step of the parse constructor.
         */
        private Notification() {
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            // Returns the fields that the parser or a builder kept without recognising them;
            // writeTo emits them after the known fields.
            return this.unknownFields;
        }
        /**
         * Parses one message from the stream by reading tags until the end of input, storing known
         * fields and collecting the rest as unknown fields.
         */
        private Notification(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // A null registry is rejected before any input is consumed.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Collects every field whose tag matches none of the eight cases, so those bytes
            // survive a round trip through writeTo.
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 when the input is exhausted, which case 0 turns into the
                    // end of the loop.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // An unrecognised tag is copied into unknownFields; a false return
                            // stops parsing at that point, and the fields read so far are kept.
                            if (!parseUnknownFieldProto3(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 10 is field 1 with wire type 2, that is (1 << 3) | 2, a
                        // length-delimited sub-message. If field 1 occurs twice in the input, the
                        // second copy is merged into the first rather than replacing it.
                        case 10: {
                            // Stays null on the first occurrence; a builder is made only when an
                            // earlier occurrence must be merged with the new one.
                            PbShowQuestionNotification.ShowQuestionNotification.Builder subBuilder = null;
                            if (showQuestion_ != null) {
                                subBuilder = showQuestion_.toBuilder();
                            }
                            // Reads the length prefix and parses exactly that many bytes with the
                            // sub-message parser, passing the same registry down.
                            showQuestion_ = input.readMessage(PbShowQuestionNotification.ShowQuestionNotification.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(showQuestion_);
                                // buildPartial is used so that a merged sub-message is never
                                // rejected here for being uninitialized.
                                showQuestion_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        // Tag 18 is (2 << 3) | 2, field 2 length-delimited; repeated occurrences
                        // merge as with field 1.
                        case 18: {
                            PbShowAnswerNotification.ShowAnswerNotification.Builder subBuilder = null;
                            if (showAnswer_ != null) {
                                subBuilder = showAnswer_.toBuilder();
                            }
                            // Parses the field 2 payload; on a second occurrence the previous
                            // value is kept in subBuilder and merged below.
                            showAnswer_ = input.readMessage(PbShowAnswerNotification.ShowAnswerNotification.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(showAnswer_);
                                showAnswer_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        // Tag 26 is (3 << 3) | 2, field 3 length-delimited.
                        case 26: {
                            PbGrabRedBagNotification.GrabRedBagNotification.Builder subBuilder = null;
                            if (grabRedBag_ != null) {
                                subBuilder = grabRedBag_.toBuilder();
                            }
                            // Parses the field 3 payload with that message type's own parser.
                            grabRedBag_ = input.readMessage(PbGrabRedBagNotification.GrabRedBagNotification.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(grabRedBag_);
                                grabRedBag_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        // Tag 34 is (4 << 3) | 2, field 4 length-delimited.
                        case 34: {
                            PbCommentNotification.CommentNotification.Builder subBuilder = null;
                            if (comment_ != null) {
                                subBuilder = comment_.toBuilder();
                            }
                            // Parses the field 4 payload; any earlier value was captured in
                            // subBuilder above.
                            comment_ = input.readMessage(PbCommentNotification.CommentNotification.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(comment_);
                                comment_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        // Tag 42 is (5 << 3) | 2, field 5 length-delimited.
                        case 42: {
                            PbShowRedBagResultNotification.ShowRedBagResultNotification.Builder subBuilder = null;
                            if (showRedBagResult_ != null) {
                                subBuilder = showRedBagResult_.toBuilder();
                            }
                            // Parses the field 5 payload with the same registry.
                            showRedBagResult_ = input.readMessage(PbShowRedBagResultNotification.ShowRedBagResultNotification.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(showRedBagResult_);
                                showRedBagResult_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        // Tag 50 is (6 << 3) | 2, field 6 length-delimited.
                        case 50: {
                            PbShowActivityResultNotification.ShowActivityResultNotification.Builder subBuilder = null;
                            if (showActivityResult_ != null) {
                                subBuilder = showActivityResult_.toBuilder();
                            }
                            // Parses the field 6 payload.
                            showActivityResult_ = input.readMessage(PbShowActivityResultNotification.ShowActivityResultNotification.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(showActivityResult_);
                                showActivityResult_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        // Tag 58 is (7 << 3) | 2, field 7 length-delimited.
                        case 58: {
                            PbResurgenceCardNotification.ResurgenceCardNotification.Builder subBuilder = null;
                            if (resurgenceCard_ != null) {
                                subBuilder = resurgenceCard_.toBuilder();
                            }
                            // Parses the field 7 payload; a repeat of tag 58 merges into the value
                            // already held.
                            resurgenceCard_ = input.readMessage(PbResurgenceCardNotification.ResurgenceCardNotification.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(resurgenceCard_);
                                resurgenceCard_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        // Tag 66 is (8 << 3) | 2, field 8, the highest field number in this
                        // message.
                        case 66: {
                            PbSetCommentStatusNotification.SetCommentStatusNotification.Builder subBuilder = null;
                            if (setCommentStatus_ != null) {
                                subBuilder = setCommentStatus_.toBuilder();
                            }
                            // Parses the field 8 payload.
                            setCommentStatus_ = input.readMessage(PbSetCommentStatusNotification.SetCommentStatusNotification.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(setCommentStatus_);
                                setCommentStatus_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message, so a caller such as Builder.mergeFrom can
                // keep the fields that were read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Any other I/O failure is wrapped, so this constructor throws only
                // InvalidProtocolBufferException, still carrying the partial message.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, so even an unfinished message carries the
                // unknown fields collected so far.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        /**
         * Static access to the message descriptor; it returns the same object as the builder's
         * getDescriptor and getDescriptorForType.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return PbNotification.internal_static_Notification_descriptor;
        }

        /**
         * The first call binds the shared table to this class and to Builder; later calls reuse
         * that binding.
         */
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return PbNotification.internal_static_Notification_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            Notification.class, Builder.class);
        }

        /**
         * Field-number constants; hashCode mixes them in, and writeTo and getSerializedSize use
         * the same numbers as literals.
         */
        public static final int SHOWQUESTION_FIELD_NUMBER = 1;
        /**
         * A null value means field 1 is absent; all other code checks this reference, not the
         * getter, to decide presence.
         */
        private PbShowQuestionNotification.ShowQuestionNotification showQuestion_;
        /**
         * Presence is just a non-null reference, so an empty sub-message that was set explicitly
         * still reports true and is still serialized.
         */
        public boolean hasShowQuestion() {
            return showQuestion_ != null;
        }
        public PbShowQuestionNotification.ShowQuestionNotification getShowQuestion() {
            // Substitutes the type's default instance, so callers never get null even when the
            // field is absent.
            return showQuestion_ == null ? PbShowQuestionNotification.ShowQuestionNotification.getDefaultInstance() : showQuestion_;
        }
        /**
         * The stored message is immutable and serves as its own OrBuilder view.
         */
        public PbShowQuestionNotification.ShowQuestionNotificationOrBuilder getShowQuestionOrBuilder() {
            return getShowQuestion();
        }

        /**
         * Field 2; its tag on the wire is 18.
         */
        public static final int SHOWANSWER_FIELD_NUMBER = 2;
        private PbShowAnswerNotification.ShowAnswerNotification showAnswer_;
        /**
         * True only when a value was parsed or copied in by buildPartial.
         */
        public boolean hasShowAnswer() {
            return showAnswer_ != null;
        }
        public PbShowAnswerNotification.ShowAnswerNotification getShowAnswer() {
            return showAnswer_ == null ? PbShowAnswerNotification.ShowAnswerNotification.getDefaultInstance() : showAnswer_;
        }
        public PbShowAnswerNotification.ShowAnswerNotificationOrBuilder getShowAnswerOrBuilder() {
            return getShowAnswer();
        }

        /**
         * Field 3; its tag on the wire is 26.
         */
        public static final int GRABREDBAG_FIELD_NUMBER = 3;
        private PbGrabRedBagNotification.GrabRedBagNotification grabRedBag_;
        public boolean hasGrabRedBag() {
            return grabRedBag_ != null;
        }
        public PbGrabRedBagNotification.GrabRedBagNotification getGrabRedBag() {
            return grabRedBag_ == null ? PbGrabRedBagNotification.GrabRedBagNotification.getDefaultInstance() : grabRedBag_;
        }
        public PbGrabRedBagNotification.GrabRedBagNotificationOrBuilder getGrabRedBagOrBuilder() {
            return getGrabRedBag();
        }

        /**
         * Field 4; its tag on the wire is 34.
         */
        public static final int COMMENT_FIELD_NUMBER = 4;
        private PbCommentNotification.CommentNotification comment_;
        public boolean hasComment() {
            return comment_ != null;
        }
        public PbCommentNotification.CommentNotification getComment() {
            return comment_ == null ? PbCommentNotification.CommentNotification.getDefaultInstance() : comment_;
        }
        public PbCommentNotification.CommentNotificationOrBuilder getCommentOrBuilder() {
            return getComment();
        }

        /**
         * Field 5; its tag on the wire is 42.
         */
        public static final int SHOWREDBAGRESULT_FIELD_NUMBER = 5;
        private PbShowRedBagResultNotification.ShowRedBagResultNotification showRedBagResult_;
        public boolean hasShowRedBagResult() {
            return showRedBagResult_ != null;
        }
        public PbShowRedBagResultNotification.ShowRedBagResultNotification getShowRedBagResult() {
            return showRedBagResult_ == null ? PbShowRedBagResultNotification.ShowRedBagResultNotification.getDefaultInstance() : showRedBagResult_;
        }
        public PbShowRedBagResultNotification.ShowRedBagResultNotificationOrBuilder getShowRedBagResultOrBuilder() {
            return getShowRedBagResult();
        }

        /**
         * Field 6; its tag on the wire is 50.
         */
        public static final int SHOWACTIVITYRESULT_FIELD_NUMBER = 6;
        private PbShowActivityResultNotification.ShowActivityResultNotification showActivityResult_;
        public boolean hasShowActivityResult() {
            return showActivityResult_ != null;
        }
        public PbShowActivityResultNotification.ShowActivityResultNotification getShowActivityResult() {
            return showActivityResult_ == null ? PbShowActivityResultNotification.ShowActivityResultNotification.getDefaultInstance() : showActivityResult_;
        }
        public PbShowActivityResultNotification.ShowActivityResultNotificationOrBuilder getShowActivityResultOrBuilder() {
            return getShowActivityResult();
        }

        /**
         * Field 7; its tag on the wire is 58.
         */
        public static final int RESURGENCECARD_FIELD_NUMBER = 7;
        private PbResurgenceCardNotification.ResurgenceCardNotification resurgenceCard_;
        public boolean hasResurgenceCard() {
            return resurgenceCard_ != null;
        }
        public PbResurgenceCardNotification.ResurgenceCardNotification getResurgenceCard() {
            return resurgenceCard_ == null ? PbResurgenceCardNotification.ResurgenceCardNotification.getDefaultInstance() : resurgenceCard_;
        }
        public PbResurgenceCardNotification.ResurgenceCardNotificationOrBuilder getResurgenceCardOrBuilder() {
            return getResurgenceCard();
        }

        /**
         * Field 8; its tag on the wire is 66.
         */
        public static final int SETCOMMENTSTATUS_FIELD_NUMBER = 8;
        private PbSetCommentStatusNotification.SetCommentStatusNotification setCommentStatus_;
        public boolean hasSetCommentStatus() {
            return setCommentStatus_ != null;
        }
        public PbSetCommentStatusNotification.SetCommentStatusNotification getSetCommentStatus() {
            return setCommentStatus_ == null ? PbSetCommentStatusNotification.SetCommentStatusNotification.getDefaultInstance() : setCommentStatus_;
        }
        public PbSetCommentStatusNotification.SetCommentStatusNotificationOrBuilder getSetCommentStatusOrBuilder() {
            return getSetCommentStatus();
        }

        /**
         * Cached result of isInitialized: -1 means not yet computed and 1 means true; no code here
         * assigns 0.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * No field is checked, so the first call stores 1 and every call returns true; as a result
         * Builder.build never throws for an uninitialized message.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes present fields in ascending field-number order, 1 through 8, each with its tag
         * and length prefix, and then the unknown fields.
         */
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            if (showQuestion_ != null) {
                // Example: an empty sub-message in field 1 still writes two bytes, tag 10 followed
                // by length 0, because presence depends on the reference, not on the content.
                output.writeMessage(1, getShowQuestion());
            }
            if (showAnswer_ != null) {
                output.writeMessage(2, getShowAnswer());
            }
            if (grabRedBag_ != null) {
                output.writeMessage(3, getGrabRedBag());
            }
            if (comment_ != null) {
                output.writeMessage(4, getComment());
            }
            if (showRedBagResult_ != null) {
                output.writeMessage(5, getShowRedBagResult());
            }
            if (showActivityResult_ != null) {
                output.writeMessage(6, getShowActivityResult());
            }
            if (resurgenceCard_ != null) {
                output.writeMessage(7, getResurgenceCard());
            }
            if (setCommentStatus_ != null) {
                output.writeMessage(8, getSetCommentStatus());
            }
            // Unknown fields go last, after every known field, so the field order shown above is
            // kept on output.
            unknownFields.writeTo(output);
        }

        /**
         * Computes the encoded length once and caches it; this works because no field changes
         * after the message is returned from buildPartial or parsing.
         */
        public int getSerializedSize() {
            int size = memoizedSize;
            // -1 is the sentinel for not yet computed; any real size is 0 or more.
            if (size != -1) return size;

            // An instance with no fields and no unknown fields ends up with size 0 and encodes to
            // no bytes at all.
            size = 0;
            if (showQuestion_ != null) {
                // computeMessageSize counts the tag, the length varint and the body; for an empty
                // field 1 that is 1 + 1 + 0 = 2 bytes, matching what writeTo emits.
                size += CodedOutputStream
                        .computeMessageSize(1, getShowQuestion());
            }
            if (showAnswer_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(2, getShowAnswer());
            }
            if (grabRedBag_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(3, getGrabRedBag());
            }
            if (comment_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(4, getComment());
            }
            if (showRedBagResult_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(5, getShowRedBagResult());
            }
            if (showActivityResult_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(6, getShowActivityResult());
            }
            if (resurgenceCard_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(7, getResurgenceCard());
            }
            if (setCommentStatus_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(8, getSetCommentStatus());
            }
            // Unknown fields are included so that the cached size equals the number of bytes
            // writeTo produces.
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Two Notifications are equal when each field has the same presence and, where present,
         * equal values, and their unknown fields are equal.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Notification)) {
                // Objects of other types are passed to the superclass comparison instead of being
                // rejected here.
                return super.equals(obj);
            }
            Notification other = (Notification) obj;

            boolean result = true;
            // Presence must match before values are compared, so an absent field and a field
            // explicitly set to an empty message are unequal.
            result = result && (hasShowQuestion() == other.hasShowQuestion());
            if (hasShowQuestion()) {
                result = result && getShowQuestion()
                        .equals(other.getShowQuestion());
            }
            result = result && (hasShowAnswer() == other.hasShowAnswer());
            if (hasShowAnswer()) {
                result = result && getShowAnswer()
                        .equals(other.getShowAnswer());
            }
            result = result && (hasGrabRedBag() == other.hasGrabRedBag());
            if (hasGrabRedBag()) {
                result = result && getGrabRedBag()
                        .equals(other.getGrabRedBag());
            }
            result = result && (hasComment() == other.hasComment());
            if (hasComment()) {
                result = result && getComment()
                        .equals(other.getComment());
            }
            result = result && (hasShowRedBagResult() == other.hasShowRedBagResult());
            if (hasShowRedBagResult()) {
                result = result && getShowRedBagResult()
                        .equals(other.getShowRedBagResult());
            }
            result = result && (hasShowActivityResult() == other.hasShowActivityResult());
            if (hasShowActivityResult()) {
                result = result && getShowActivityResult()
                        .equals(other.getShowActivityResult());
            }
            result = result && (hasResurgenceCard() == other.hasResurgenceCard());
            if (hasResurgenceCard()) {
                result = result && getResurgenceCard()
                        .equals(other.getResurgenceCard());
            }
            result = result && (hasSetCommentStatus() == other.hasSetCommentStatus());
            if (hasSetCommentStatus()) {
                result = result && getSetCommentStatus()
                        .equals(other.getSetCommentStatus());
            }
            // Unknown fields take part, so two messages that differ only in fields this schema
            // does not know about are unequal.
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        /**
         * Hashes the descriptor, then each present field's number and value, then the unknown
         * fields, and caches the result.
         */
        @Override
        public int hashCode() {
            // 0 marks the hash as not computed, so a hash that happens to come out as 0 is
            // recomputed on every call.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Example with only field 1 present: h = 19*41 + d, then h = 37*h + 1, then h = 53*h +
            // v, then h = 29*h + u, where d, v and u are the descriptor, value and unknown-field
            // hashes, and int overflow wraps around.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasShowQuestion()) {
                // Mixing in the field number as well as the value makes the same sub-message hash
                // differently depending on which field holds it.
                hash = (37 * hash) + SHOWQUESTION_FIELD_NUMBER;
                hash = (53 * hash) + getShowQuestion().hashCode();
            }
            if (hasShowAnswer()) {
                hash = (37 * hash) + SHOWANSWER_FIELD_NUMBER;
                hash = (53 * hash) + getShowAnswer().hashCode();
            }
            if (hasGrabRedBag()) {
                hash = (37 * hash) + GRABREDBAG_FIELD_NUMBER;
                hash = (53 * hash) + getGrabRedBag().hashCode();
            }
            if (hasComment()) {
                hash = (37 * hash) + COMMENT_FIELD_NUMBER;
                hash = (53 * hash) + getComment().hashCode();
            }
            if (hasShowRedBagResult()) {
                hash = (37 * hash) + SHOWREDBAGRESULT_FIELD_NUMBER;
                hash = (53 * hash) + getShowRedBagResult().hashCode();
            }
            if (hasShowActivityResult()) {
                hash = (37 * hash) + SHOWACTIVITYRESULT_FIELD_NUMBER;
                hash = (53 * hash) + getShowActivityResult().hashCode();
            }
            if (hasResurgenceCard()) {
                hash = (37 * hash) + RESURGENCECARD_FIELD_NUMBER;
                hash = (53 * hash) + getResurgenceCard().hashCode();
            }
            if (hasSetCommentStatus()) {
                hash = (37 * hash) + SETCOMMENTSTATUS_FIELD_NUMBER;
                hash = (53 * hash) + getSetCommentStatus().hashCode();
            }
            // Unknown fields are mixed in last, which keeps hashCode consistent with equals
            // comparing them.
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Every parseFrom and parseDelimitedFrom overload ends up in PARSER; the buffer,
         * ByteString and byte[] forms throw InvalidProtocolBufferException for bad input.
         */
        public static Notification parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        /**
         * Same as above, but the registry is passed down to every nested sub-message parse.
         */
        public static Notification parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static Notification parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static Notification parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * Parses a complete byte array as one message; trailing bytes are not allowed to belong to
         * a different message.
         */
        public static Notification parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static Notification parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * Stream forms go through parseWithIOException, so a plain I/O failure reaches the caller
         * as IOException rather than wrapped.
         */
        public static Notification parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static Notification parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * be read one after another from one stream.
         */
        public static Notification parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }
        public static Notification parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * Reads from an already open CodedInputStream, continuing at its current position.
         */
        public static Notification parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static Notification parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Gives a fresh empty builder, the same as newBuilder().
         */
        public Builder newBuilderForType() { return newBuilder(); }
        public static Builder newBuilder() {
            // Calling toBuilder on DEFAULT_INSTANCE takes the fast path and returns an empty
            // Builder without merging anything.
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(Notification prototype) {
            // Copies only the fields present in prototype; absent fields stay unset in the new
            // builder.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            // The identity check skips a merge that would copy nothing; any other instance is
            // merged field by field into a new builder.
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * Creates a builder tied to a parent builder, so that edits made through it mark the
         * parent as changed.
         */
        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Shared instance with every field null; mergeFrom and toBuilder compare against it by
         * identity.
         */
        public static Notification getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
        private static final Notification DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new Notification();
        }
        /**
         * Mutable builder in which each field is held either as a plain message reference or, once
         * a nested builder is requested, as a SingleFieldBuilderV3 that owns the value; the plain
         * reference is nulled at that switch so only one holds it.
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                NotificationOrBuilder {
            /**
             * Static form of the message descriptor, matching getDescriptorForType.
             */
            public static final Descriptors.Descriptor
            getDescriptor() {
                return PbNotification.internal_static_Notification_descriptor;
            }

            /**
             * Binds the shared accessor table to the message and builder classes on first use, for
             * reflective setField and getField calls.
             */
            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return PbNotification.internal_static_Notification_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                Notification.class, Builder.class);
            }
            // Construct using PbNotification.Notification.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            /**
             * Constructor for a builder nested in a parent; the superclass keeps the parent so
             * that onChanged can notify it.
             */
            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            /**
             * Resets all eight fields to absent; super.clear resets the unknown fields.
             */
            public Builder clear() {
                super.clear();
                // When a nested builder exists it is dropped rather than cleared, so a sub-builder
                // obtained earlier is detached and its later edits no longer reach this builder.
                if (showQuestionBuilder_ == null) {
                    showQuestion_ = null;
                } else {
                    showQuestion_ = null;
                    showQuestionBuilder_ = null;
                }
                if (showAnswerBuilder_ == null) {
                    showAnswer_ = null;
                } else {
                    showAnswer_ = null;
                    showAnswerBuilder_ = null;
                }
                if (grabRedBagBuilder_ == null) {
                    grabRedBag_ = null;
                } else {
                    grabRedBag_ = null;
                    grabRedBagBuilder_ = null;
                }
                if (commentBuilder_ == null) {
                    comment_ = null;
                } else {
                    comment_ = null;
                    commentBuilder_ = null;
                }
                if (showRedBagResultBuilder_ == null) {
                    showRedBagResult_ = null;
                } else {
                    showRedBagResult_ = null;
                    showRedBagResultBuilder_ = null;
                }
                if (showActivityResultBuilder_ == null) {
                    showActivityResult_ = null;
                } else {
                    showActivityResult_ = null;
                    showActivityResultBuilder_ = null;
                }
                if (resurgenceCardBuilder_ == null) {
                    resurgenceCard_ = null;
                } else {
                    resurgenceCard_ = null;
                    resurgenceCardBuilder_ = null;
                }
                if (setCommentStatusBuilder_ == null) {
                    setCommentStatus_ = null;
                } else {
                    setCommentStatus_ = null;
                    setCommentStatusBuilder_ = null;
                }
                return this;
            }

            /**
             * Same descriptor as the static getDescriptor, through the instance method that
             * reflection uses.
             */
            public Descriptors.Descriptor
            getDescriptorForType() {
                return PbNotification.internal_static_Notification_descriptor;
            }

            /**
             * Returns the all-absent shared instance, which is what an unset Notification field in
             * an enclosing message would read as.
             */
            public Notification getDefaultInstanceForType() {
                return Notification.getDefaultInstance();
            }

            /**
             * Builds the message and checks it is initialized; since Notification.isInitialized
             * always returns true, the check never throws here.
             */
            public Notification build() {
                Notification result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Creates the message and copies each field; a field held in a nested builder is
             * snapshotted with build, and a plain reference is passed on as it is.
             */
            public Notification buildPartial() {
                Notification result = new Notification(this);
                // A null builder means the value, possibly null, is in showQuestion_; otherwise
                // the nested builder is its only holder.
                if (showQuestionBuilder_ == null) {
                    result.showQuestion_ = showQuestion_;
                } else {
                    result.showQuestion_ = showQuestionBuilder_.build();
                }
                if (showAnswerBuilder_ == null) {
                    result.showAnswer_ = showAnswer_;
                } else {
                    result.showAnswer_ = showAnswerBuilder_.build();
                }
                if (grabRedBagBuilder_ == null) {
                    result.grabRedBag_ = grabRedBag_;
                } else {
                    result.grabRedBag_ = grabRedBagBuilder_.build();
                }
                if (commentBuilder_ == null) {
                    result.comment_ = comment_;
                } else {
                    result.comment_ = commentBuilder_.build();
                }
                if (showRedBagResultBuilder_ == null) {
                    result.showRedBagResult_ = showRedBagResult_;
                } else {
                    result.showRedBagResult_ = showRedBagResultBuilder_.build();
                }
                if (showActivityResultBuilder_ == null) {
                    result.showActivityResult_ = showActivityResult_;
                } else {
                    result.showActivityResult_ = showActivityResultBuilder_.build();
                }
                if (resurgenceCardBuilder_ == null) {
                    result.resurgenceCard_ = resurgenceCard_;
                } else {
                    result.resurgenceCard_ = resurgenceCardBuilder_.build();
                }
                if (setCommentStatusBuilder_ == null) {
                    result.setCommentStatus_ = setCommentStatus_;
                } else {
                    result.setCommentStatus_ = setCommentStatusBuilder_.build();
                }
                // Records that a message was produced, so that the next edit to this builder
                // raises a change notification again.
                onBuilt();
                return result;
            }

            /**
             * The overrides in this group only narrow the return type to Builder, so chained calls
             * keep the concrete type.
             */
            public Builder clone() {
                return super.clone();
            }
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }
            /**
             * A Notification takes the typed field-by-field path; any other Message is merged
             * reflectively by the superclass through the descriptor.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof Notification) {
                    return mergeFrom((Notification)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(Notification other) {
                // Merging the default instance copies nothing, so it returns at once without
                // raising onChanged.
                if (other == Notification.getDefaultInstance()) return this;
                // Only fields present in other are merged; a field absent there leaves this
                // builder's value untouched, whether set or not.
                if (other.hasShowQuestion()) {
                    // Merges into an existing value rather than replacing it; see
                    // mergeShowQuestion.
                    mergeShowQuestion(other.getShowQuestion());
                }
                if (other.hasShowAnswer()) {
                    mergeShowAnswer(other.getShowAnswer());
                }
                if (other.hasGrabRedBag()) {
                    mergeGrabRedBag(other.getGrabRedBag());
                }
                if (other.hasComment()) {
                    mergeComment(other.getComment());
                }
                if (other.hasShowRedBagResult()) {
                    mergeShowRedBagResult(other.getShowRedBagResult());
                }
                if (other.hasShowActivityResult()) {
                    mergeShowActivityResult(other.getShowActivityResult());
                }
                if (other.hasResurgenceCard()) {
                    mergeResurgenceCard(other.getResurgenceCard());
                }
                if (other.hasSetCommentStatus()) {
                    mergeSetCommentStatus(other.getSetCommentStatus());
                }
                // Unknown fields from other are added to this builder's own set.
                this.mergeUnknownFields(other.unknownFields);
                // Signals the parent builder, if there is one, that this builder changed.
                onChanged();
                return this;
            }

            /**
             * Notification checks no field, so a builder in any state can be built.
             */
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a whole message from the stream and merges it into this builder, so fields
             * already set here are merged, not discarded.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Notification parsedMessage = null;
                try {
                    // Parses into a separate message first; this builder is touched only in the
                    // finally block below.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // The exception carries whatever was parsed before the failure; it is saved
                    // here so the finally block can still merge it.
                    parsedMessage = (Notification) e.getUnfinishedMessage();
                    // If the failure came from the underlying stream, the original IOException is
                    // thrown instead of the protobuf wrapper.
                    throw e.unwrapIOException();
                } finally {
                    // Merges on success and after a parse error alike, so the fields read before
                    // an error remain in this builder.
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Plain storage for field 1; it is used until getShowQuestionFieldBuilder moves the
             * value into showQuestionBuilder_.
             */
            private PbShowQuestionNotification.ShowQuestionNotification showQuestion_ = null;
            /**
             * Nested builder for field 1, created lazily; when non-null it owns the current value
             * and showQuestion_ stays null.
             */
            private com.google.protobuf.SingleFieldBuilderV3<
                    PbShowQuestionNotification.ShowQuestionNotification, PbShowQuestionNotification.ShowQuestionNotification.Builder, PbShowQuestionNotification.ShowQuestionNotificationOrBuilder> showQuestionBuilder_;

            /**
             * True as soon as a nested builder exists, even one holding only the default instance.
             */
            public boolean hasShowQuestion() {
                return showQuestionBuilder_ != null || showQuestion_ != null;
            }

            /**
             * Reads from whichever holder is active and returns the default instance when neither
             * holds a value.
             */
            public PbShowQuestionNotification.ShowQuestionNotification getShowQuestion() {
                if (showQuestionBuilder_ == null) {
                    return showQuestion_ == null ? PbShowQuestionNotification.ShowQuestionNotification.getDefaultInstance() : showQuestion_;
                } else {
                    // The nested builder produces a message from its current state, so later edits
                    // through the sub-builder show up here.
                    return showQuestionBuilder_.getMessage();
                }
            }

            /**
             * Replaces field 1 with value; on the plain path a null value throws
             * NullPointerException and nothing is changed.
             */
            public Builder setShowQuestion(PbShowQuestionNotification.ShowQuestionNotification value) {
                if (showQuestionBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    showQuestion_ = value;
                    onChanged();
                } else {
                    // In nested mode the value goes into the existing SingleFieldBuilderV3, which
                    // then notifies this builder.
                    showQuestionBuilder_.setMessage(value);
                }

                return this;
            }

            /**
             * Builds builderForValue right away and stores the result; later edits to that builder
             * do not reach this one.
             */
            public Builder setShowQuestion(
                    PbShowQuestionNotification.ShowQuestionNotification.Builder builderForValue) {
                if (showQuestionBuilder_ == null) {
                    showQuestion_ = builderForValue.build();
                    onChanged();
                } else {
                    showQuestionBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            /**
             * Merges value into the current field 1: fields set in value overwrite, and
             * sub-message fields merge recursively; when field 1 is unset, value is stored as it
             * is.
             */
            public Builder mergeShowQuestion(PbShowQuestionNotification.ShowQuestionNotification value) {
                if (showQuestionBuilder_ == null) {
                    if (showQuestion_ != null) {
                        // Merging through a new builder leaves both the old stored message and
                        // value unchanged and produces a third message.
                        showQuestion_ =
                                PbShowQuestionNotification.ShowQuestionNotification.newBuilder(showQuestion_).mergeFrom(value).buildPartial();
                    } else {
                        // Nothing to merge with, so the given reference is stored directly,
                        // without copying it.
                        showQuestion_ = value;
                    }
                    onChanged();
                } else {
                    // In nested mode the merge happens inside the nested builder, keeping any
                    // sub-builder handed out earlier up to date.
                    showQuestionBuilder_.mergeFrom(value);
                }

                return this;
            }

            /**
             * Marks field 1 absent; in nested mode the nested builder is dropped, so a new one is
             * made on the next getShowQuestionBuilder call.
             */
            public Builder clearShowQuestion() {
                if (showQuestionBuilder_ == null) {
                    showQuestion_ = null;
                    onChanged();
                } else {
                    showQuestion_ = null;
                    showQuestionBuilder_ = null;
                }

                return this;
            }

            /**
             * Switches field 1 to nested mode for good and returns a mutable sub-builder; after
             * this call hasShowQuestion is true even if nothing is edited, so the built message
             * carries an empty sub-message.
             */
            public PbShowQuestionNotification.ShowQuestionNotification.Builder getShowQuestionBuilder() {

                onChanged();
                return getShowQuestionFieldBuilder().getBuilder();
            }

            /**
             * Returns the nested builder's live view when one exists, so it can reflect edits not
             * yet built.
             */
            public PbShowQuestionNotification.ShowQuestionNotificationOrBuilder getShowQuestionOrBuilder() {
                if (showQuestionBuilder_ != null) {
                    return showQuestionBuilder_.getMessageOrBuilder();
                } else {
                    return showQuestion_ == null ? PbShowQuestionNotification.ShowQuestionNotification.getDefaultInstance() : showQuestion_;
                }
            }

            /**
             * Creates the nested builder on first use, seeding it with the current value (or the
             * default instance) and with this builder as its parent.
             */
            private com.google.protobuf.SingleFieldBuilderV3<PbShowQuestionNotification.ShowQuestionNotification, PbShowQuestionNotification.ShowQuestionNotification.Builder, PbShowQuestionNotification.ShowQuestionNotificationOrBuilder>
            getShowQuestionFieldBuilder() {
                if (showQuestionBuilder_ == null) {
                    showQuestionBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<PbShowQuestionNotification.ShowQuestionNotification, PbShowQuestionNotification.ShowQuestionNotification.Builder, PbShowQuestionNotification.ShowQuestionNotificationOrBuilder>(
                            getShowQuestion(), getParentForChildren(), isClean());
                    // The nested builder now owns the value; clearing the plain reference keeps
                    // the rule that only one holder is active.
                    showQuestion_ = null;
                }
                return showQuestionBuilder_;
            }

            /**
             * Plain storage for field 2, used until getShowAnswerFieldBuilder switches to nested
             * mode.
             */
            private PbShowAnswerNotification.ShowAnswerNotification showAnswer_ = null;
            private com.google.protobuf.SingleFieldBuilderV3<
                    PbShowAnswerNotification.ShowAnswerNotification, PbShowAnswerNotification.ShowAnswerNotification.Builder, PbShowAnswerNotification.ShowAnswerNotificationOrBuilder> showAnswerBuilder_;

            /**
             * True once either holder is set, including a nested builder that was requested but
             * never edited.
             */
            public boolean hasShowAnswer() {
                return showAnswerBuilder_ != null || showAnswer_ != null;
            }

            public PbShowAnswerNotification.ShowAnswerNotification getShowAnswer() {
                if (showAnswerBuilder_ == null) {
                    return showAnswer_ == null ? PbShowAnswerNotification.ShowAnswerNotification.getDefaultInstance() : showAnswer_;
                } else {
                    return showAnswerBuilder_.getMessage();
                }
            }

            /**
             * On the plain path a null value throws before the field changes.
             */
            public Builder setShowAnswer(PbShowAnswerNotification.ShowAnswerNotification value) {
                if (showAnswerBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    showAnswer_ = value;
                    onChanged();
                } else {
                    showAnswerBuilder_.setMessage(value);
                }

                return this;
            }

            /**
             * builderForValue is built at once; it is not linked to this builder afterwards.
             */
            public Builder setShowAnswer(
                    PbShowAnswerNotification.ShowAnswerNotification.Builder builderForValue) {
                if (showAnswerBuilder_ == null) {
                    showAnswer_ = builderForValue.build();
                    onChanged();
                } else {
                    showAnswerBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            /**
             * Example: with showAnswer_ already set, a value that sets only some fields updates
             * just those fields and keeps the others from the stored message.
             */
            public Builder mergeShowAnswer(PbShowAnswerNotification.ShowAnswerNotification value) {
                if (showAnswerBuilder_ == null) {
                    if (showAnswer_ != null) {
                        showAnswer_ =
                                PbShowAnswerNotification.ShowAnswerNotification.newBuilder(showAnswer_).mergeFrom(value).buildPartial();
                    } else {
                        showAnswer_ = value;
                    }
                    onChanged();
                } else {
                    showAnswerBuilder_.mergeFrom(value);
                }

                return this;
            }

            /**
             * Clearing in nested mode discards the nested builder, and with it the link to any
             * sub-builder returned earlier.
             */
            public Builder clearShowAnswer() {
                if (showAnswerBuilder_ == null) {
                    showAnswer_ = null;
                    onChanged();
                } else {
                    showAnswer_ = null;
                    showAnswerBuilder_ = null;
                }

                return this;
            }

            /**
             * Like getShowQuestionBuilder: it marks field 2 present and hands out a live
             * sub-builder.
             */
            public PbShowAnswerNotification.ShowAnswerNotification.Builder getShowAnswerBuilder() {

                onChanged();
                return getShowAnswerFieldBuilder().getBuilder();
            }

            public PbShowAnswerNotification.ShowAnswerNotificationOrBuilder getShowAnswerOrBuilder() {
                if (showAnswerBuilder_ != null) {
                    return showAnswerBuilder_.getMessageOrBuilder();
                } else {
                    return showAnswer_ == null ? PbShowAnswerNotification.ShowAnswerNotification.getDefaultInstance() : showAnswer_;
                }
            }

            /**
             * Lazily moves field 2 into a SingleFieldBuilderV3 whose parent is this builder.
             */
            private com.google.protobuf.SingleFieldBuilderV3<PbShowAnswerNotification.ShowAnswerNotification, PbShowAnswerNotification.ShowAnswerNotification.Builder, PbShowAnswerNotification.ShowAnswerNotificationOrBuilder>
            getShowAnswerFieldBuilder() {
                if (showAnswerBuilder_ == null) {
                    showAnswerBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<PbShowAnswerNotification.ShowAnswerNotification, PbShowAnswerNotification.ShowAnswerNotification.Builder, PbShowAnswerNotification.ShowAnswerNotificationOrBuilder>(
                            getShowAnswer(), getParentForChildren(), isClean());
                    // From here on showAnswerBuilder_ alone holds field 2 until the next clear.
                    showAnswer_ = null;
                }
                return showAnswerBuilder_;
            }

            /**
             * Plain storage for field 3.
             */
            private PbGrabRedBagNotification.GrabRedBagNotification grabRedBag_ = null;
            private com.google.protobuf.SingleFieldBuilderV3<
                    PbGrabRedBagNotification.GrabRedBagNotification, PbGrabRedBagNotification.GrabRedBagNotification.Builder, PbGrabRedBagNotification.GrabRedBagNotificationOrBuilder> grabRedBagBuilder_;

            /**
             * Presence for field 3 in the builder: either holder being non-null counts.
             */
            public boolean hasGrabRedBag() {
                return grabRedBagBuilder_ != null || grabRedBag_ != null;
            }

            public PbGrabRedBagNotification.GrabRedBagNotification getGrabRedBag() {
                if (grabRedBagBuilder_ == null) {
                    return grabRedBag_ == null ? PbGrabRedBagNotification.GrabRedBagNotification.getDefaultInstance() : grabRedBag_;
                } else {
                    return grabRedBagBuilder_.getMessage();
                }
            }

            /**
             * Sets field 3; a null value is rejected on the plain path.
             */
            public Builder setGrabRedBag(PbGrabRedBagNotification.GrabRedBagNotification value) {
                if (grabRedBagBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    grabRedBag_ = value;
                    onChanged();
                } else {
                    grabRedBagBuilder_.setMessage(value);
                }

                return this;
            }

            public Builder setGrabRedBag(
                    PbGrabRedBagNotification.GrabRedBagNotification.Builder builderForValue) {
                if (grabRedBagBuilder_ == null) {
                    grabRedBag_ = builderForValue.build();
                    onChanged();
                } else {
                    grabRedBagBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            /**
             * Merges into field 3 when it is present, or adopts value when field 3 is absent.
             */
            public Builder mergeGrabRedBag(PbGrabRedBagNotification.GrabRedBagNotification value) {
                if (grabRedBagBuilder_ == null) {
                    if (grabRedBag_ != null) {
                        grabRedBag_ =
                                PbGrabRedBagNotification.GrabRedBagNotification.newBuilder(grabRedBag_).mergeFrom(value).buildPartial();
                    } else {
                        grabRedBag_ = value;
                    }
                    onChanged();
                } else {
                    grabRedBagBuilder_.mergeFrom(value);
                }

                return this;
            }

            /**
             * Resets field 3 to absent in either mode.
             */
            public Builder clearGrabRedBag() {
                if (grabRedBagBuilder_ == null) {
                    grabRedBag_ = null;
                    onChanged();
                } else {
                    grabRedBag_ = null;
                    grabRedBagBuilder_ = null;
                }

                return this;
            }

            /**
             * Requesting this builder makes field 3 present in the next built message.
             */
            public PbGrabRedBagNotification.GrabRedBagNotification.Builder getGrabRedBagBuilder() {

                onChanged();
                return getGrabRedBagFieldBuilder().getBuilder();
            }

            public PbGrabRedBagNotification.GrabRedBagNotificationOrBuilder getGrabRedBagOrBuilder() {
                if (grabRedBagBuilder_ != null) {
                    return grabRedBagBuilder_.getMessageOrBuilder();
                } else {
                    return grabRedBag_ == null ? PbGrabRedBagNotification.GrabRedBagNotification.getDefaultInstance() : grabRedBag_;
                }
            }

            /**
             * Creates the field 3 nested builder, seeded from getGrabRedBag so an absent field
             * starts from the default instance.
             */
            private com.google.protobuf.SingleFieldBuilderV3<PbGrabRedBagNotification.GrabRedBagNotification, PbGrabRedBagNotification.GrabRedBagNotification.Builder, PbGrabRedBagNotification.GrabRedBagNotificationOrBuilder>
            getGrabRedBagFieldBuilder() {
                if (grabRedBagBuilder_ == null) {
                    grabRedBagBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<PbGrabRedBagNotification.GrabRedBagNotification, PbGrabRedBagNotification.GrabRedBagNotification.Builder, PbGrabRedBagNotification.GrabRedBagNotificationOrBuilder>(
                            getGrabRedBag(), getParentForChildren(), isClean());
                    grabRedBag_ = null;
                }
                return grabRedBagBuilder_;
            }

            /**
             * Plain storage for field 4.
             */
            private PbCommentNotification.CommentNotification comment_ = null;
            private com.google.protobuf.SingleFieldBuilderV3<
                    PbCommentNotification.CommentNotification, PbCommentNotification.CommentNotification.Builder, PbCommentNotification.CommentNotificationOrBuilder> commentBuilder_;

            /**
             * Builder-side presence for field 4, covering both holders.
             */
            public boolean hasComment() {
                return commentBuilder_ != null || comment_ != null;
            }

            public PbCommentNotification.CommentNotification getComment() {
                if (commentBuilder_ == null) {
                    return comment_ == null ? PbCommentNotification.CommentNotification.getDefaultInstance() : comment_;
                } else {
                    return commentBuilder_.getMessage();
                }
            }

            /**
             * Sets field 4; a null value throws on the plain path.
             */
            public Builder setComment(PbCommentNotification.CommentNotification value) {
                if (commentBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    comment_ = value;
                    onChanged();
                } else {
                    commentBuilder_.setMessage(value);
                }

                return this;
            }

            public Builder setComment(
                    PbCommentNotification.CommentNotification.Builder builderForValue) {
                if (commentBuilder_ == null) {
                    comment_ = builderForValue.build();
                    onChanged();
                } else {
                    commentBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            /**
             * Merges into field 4, or stores value directly when field 4 is unset.
             */
            public Builder mergeComment(PbCommentNotification.CommentNotification value) {
                if (commentBuilder_ == null) {
                    if (comment_ != null) {
                        comment_ =
                                PbCommentNotification.CommentNotification.newBuilder(comment_).mergeFrom(value).buildPartial();
                    } else {
                        comment_ = value;
                    }
                    onChanged();
                } else {
                    commentBuilder_.mergeFrom(value);
                }

                return this;
            }

            /**
             * Resets field 4 to absent; a dropped nested builder no longer feeds this one.
             */
            public Builder clearComment() {
                if (commentBuilder_ == null) {
                    comment_ = null;
                    onChanged();
                } else {
                    comment_ = null;
                    commentBuilder_ = null;
                }

                return this;
            }

            /**
             * Hands out a live sub-builder for field 4 and marks the field present.
             */
            public PbCommentNotification.CommentNotification.Builder getCommentBuilder() {

                onChanged();
                return getCommentFieldBuilder().getBuilder();
            }

            public PbCommentNotification.CommentNotificationOrBuilder getCommentOrBuilder() {
                if (commentBuilder_ != null) {
                    return commentBuilder_.getMessageOrBuilder();
                } else {
                    return comment_ == null ? PbCommentNotification.CommentNotification.getDefaultInstance() : comment_;
                }
            }

            /**
             * Lazily moves field 4 into a nested builder that reports changes to this builder.
             */
            private com.google.protobuf.SingleFieldBuilderV3<PbCommentNotification.CommentNotification, PbCommentNotification.CommentNotification.Builder, PbCommentNotification.CommentNotificationOrBuilder>
            getCommentFieldBuilder() {
                if (commentBuilder_ == null) {
                    commentBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<PbCommentNotification.CommentNotification, PbCommentNotification.CommentNotification.Builder, PbCommentNotification.CommentNotificationOrBuilder>(
                            getComment(), getParentForChildren(), isClean());
                    comment_ = null;
                }
                return commentBuilder_;
            }

            /**
             * Plain storage for field 5.
             */
            private PbShowRedBagResultNotification.ShowRedBagResultNotification showRedBagResult_ = null;
            private com.google.protobuf.SingleFieldBuilderV3<
                    PbShowRedBagResultNotification.ShowRedBagResultNotification, PbShowRedBagResultNotification.ShowRedBagResultNotification.Builder, PbShowRedBagResultNotification.ShowRedBagResultNotificationOrBuilder> showRedBagResultBuilder_;

            /**
             * Builder-side presence for field 5.
             */
            public boolean hasShowRedBagResult() {
                return showRedBagResultBuilder_ != null || showRedBagResult_ != null;
            }

            public PbShowRedBagResultNotification.ShowRedBagResultNotification getShowRedBagResult() {
                if (showRedBagResultBuilder_ == null) {
                    return showRedBagResult_ == null ? PbShowRedBagResultNotification.ShowRedBagResultNotification.getDefaultInstance() : showRedBagResult_;
                } else {
                    return showRedBagResultBuilder_.getMessage();
                }
            }

            /**
             * Sets field 5; a null value is rejected on the plain path.
             */
            public Builder setShowRedBagResult(PbShowRedBagResultNotification.ShowRedBagResultNotification value) {
                if (showRedBagResultBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    showRedBagResult_ = value;
                    onChanged();
                } else {
                    showRedBagResultBuilder_.setMessage(value);
                }

                return this;
            }

            public Builder setShowRedBagResult(
                    PbShowRedBagResultNotification.ShowRedBagResultNotification.Builder builderForValue) {
                if (showRedBagResultBuilder_ == null) {
                    showRedBagResult_ = builderForValue.build();
                    onChanged();
                } else {
                    showRedBagResultBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            /**
             * Merges into field 5 when present, otherwise stores value as given.
             */
            public Builder mergeShowRedBagResult(PbShowRedBagResultNotification.ShowRedBagResultNotification value) {
                if (showRedBagResultBuilder_ == null) {
                    if (showRedBagResult_ != null) {
                        showRedBagResult_ =
                                PbShowRedBagResultNotification.ShowRedBagResultNotification.newBuilder(showRedBagResult_).mergeFrom(value).buildPartial();
                    } else {
                        showRedBagResult_ = value;
                    }
                    onChanged();
                } else {
                    showRedBagResultBuilder_.mergeFrom(value);
                }

                return this;
            }

            /**
             * Resets field 5 to absent in either mode.
             */
            public Builder clearShowRedBagResult() {
                if (showRedBagResultBuilder_ == null) {
                    showRedBagResult_ = null;
                    onChanged();
                } else {
                    showRedBagResult_ = null;
                    showRedBagResultBuilder_ = null;
                }

                return this;
            }

            /**
             * Switches field 5 to nested mode and returns the sub-builder, which makes the field
             * present.
             */
            public PbShowRedBagResultNotification.ShowRedBagResultNotification.Builder getShowRedBagResultBuilder() {

                onChanged();
                return getShowRedBagResultFieldBuilder().getBuilder();
            }

            public PbShowRedBagResultNotification.ShowRedBagResultNotificationOrBuilder getShowRedBagResultOrBuilder() {
                if (showRedBagResultBuilder_ != null) {
                    return showRedBagResultBuilder_.getMessageOrBuilder();
                } else {
                    return showRedBagResult_ == null ? PbShowRedBagResultNotification.ShowRedBagResultNotification.getDefaultInstance() : showRedBagResult_;
                }
            }

            /**
             * Creates the field 5 nested builder on first use and clears the plain reference.
             */
            private com.google.protobuf.SingleFieldBuilderV3<PbShowRedBagResultNotification.ShowRedBagResultNotification, PbShowRedBagResultNotification.ShowRedBagResultNotification.Builder, PbShowRedBagResultNotification.ShowRedBagResultNotificationOrBuilder>
            getShowRedBagResultFieldBuilder() {
                if (showRedBagResultBuilder_ == null) {
                    showRedBagResultBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<PbShowRedBagResultNotification.ShowRedBagResultNotification, PbShowRedBagResultNotification.ShowRedBagResultNotification.Builder, PbShowRedBagResultNotification.ShowRedBagResultNotificationOrBuilder>(
                            getShowRedBagResult(), getParentForChildren(), isClean());
                    showRedBagResult_ = null;
                }
                return showRedBagResultBuilder_;
            }

            /**
             * Plain storage for field 6.
             */
            private PbShowActivityResultNotification.ShowActivityResultNotification showActivityResult_ = null;
            private com.google.protobuf.SingleFieldBuilderV3<
                    PbShowActivityResultNotification.ShowActivityResultNotification, PbShowActivityResultNotification.ShowActivityResultNotification.Builder, PbShowActivityResultNotification.ShowActivityResultNotificationOrBuilder> showActivityResultBuilder_;

            /**
             * Builder-side presence for field 6.
             */
            public boolean hasShowActivityResult() {
                return showActivityResultBuilder_ != null || showActivityResult_ != null;
            }

            public PbShowActivityResultNotification.ShowActivityResultNotification getShowActivityResult() {
                if (showActivityResultBuilder_ == null) {
                    return showActivityResult_ == null ? PbShowActivityResultNotification.ShowActivityResultNotification.getDefaultInstance() : showActivityResult_;
                } else {
                    return showActivityResultBuilder_.getMessage();
                }
            }

            /**
             * Sets field 6; a null value throws on the plain path.
             */
            public Builder setShowActivityResult(PbShowActivityResultNotification.ShowActivityResultNotification value) {
                if (showActivityResultBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    showActivityResult_ = value;
                    onChanged();
                } else {
                    showActivityResultBuilder_.setMessage(value);
                }

                return this;
            }

            public Builder setShowActivityResult(
                    PbShowActivityResultNotification.ShowActivityResultNotification.Builder builderForValue) {
                if (showActivityResultBuilder_ == null) {
                    showActivityResult_ = builderForValue.build();
                    onChanged();
                } else {
                    showActivityResultBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            /**
             * Merges into field 6, or adopts value when field 6 is absent.
             */
            public Builder mergeShowActivityResult(PbShowActivityResultNotification.ShowActivityResultNotification value) {
                if (showActivityResultBuilder_ == null) {
                    if (showActivityResult_ != null) {
                        showActivityResult_ =
                                PbShowActivityResultNotification.ShowActivityResultNotification.newBuilder(showActivityResult_).mergeFrom(value).buildPartial();
                    } else {
                        showActivityResult_ = value;
                    }
                    onChanged();
                } else {
                    showActivityResultBuilder_.mergeFrom(value);
                }

                return this;
            }

            /**
             * Resets field 6; any nested builder is discarded, not emptied.
             */
            public Builder clearShowActivityResult() {
                if (showActivityResultBuilder_ == null) {
                    showActivityResult_ = null;
                    onChanged();
                } else {
                    showActivityResult_ = null;
                    showActivityResultBuilder_ = null;
                }

                return this;
            }

            /**
             * Returns a live sub-builder for field 6 and marks it present.
             */
            public PbShowActivityResultNotification.ShowActivityResultNotification.Builder getShowActivityResultBuilder() {

                onChanged();
                return getShowActivityResultFieldBuilder().getBuilder();
            }

            public PbShowActivityResultNotification.ShowActivityResultNotificationOrBuilder getShowActivityResultOrBuilder() {
                if (showActivityResultBuilder_ != null) {
                    return showActivityResultBuilder_.getMessageOrBuilder();
                } else {
                    return showActivityResult_ == null ? PbShowActivityResultNotification.ShowActivityResultNotification.getDefaultInstance() : showActivityResult_;
                }
            }

            /**
             * Lazily creates the field 6 nested builder, seeded from the current value.
             */
            private com.google.protobuf.SingleFieldBuilderV3<PbShowActivityResultNotification.ShowActivityResultNotification, PbShowActivityResultNotification.ShowActivityResultNotification.Builder, PbShowActivityResultNotification.ShowActivityResultNotificationOrBuilder>
            getShowActivityResultFieldBuilder() {
                if (showActivityResultBuilder_ == null) {
                    showActivityResultBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<PbShowActivityResultNotification.ShowActivityResultNotification, PbShowActivityResultNotification.ShowActivityResultNotification.Builder, PbShowActivityResultNotification.ShowActivityResultNotificationOrBuilder>(
                            getShowActivityResult(), getParentForChildren(), isClean());
                    showActivityResult_ = null;
                }
                return showActivityResultBuilder_;
            }

            /**
             * Plain storage for field 7.
             */
            private PbResurgenceCardNotification.ResurgenceCardNotification resurgenceCard_ = null;
            private com.google.protobuf.SingleFieldBuilderV3<
                    PbResurgenceCardNotification.ResurgenceCardNotification, PbResurgenceCardNotification.ResurgenceCardNotification.Builder, PbResurgenceCardNotification.ResurgenceCardNotificationOrBuilder> resurgenceCardBuilder_;

            /**
             * Builder-side presence for field 7.
             */
            public boolean hasResurgenceCard() {
                return resurgenceCardBuilder_ != null || resurgenceCard_ != null;
            }

            public PbResurgenceCardNotification.ResurgenceCardNotification getResurgenceCard() {
                if (resurgenceCardBuilder_ == null) {
                    return resurgenceCard_ == null ? PbResurgenceCardNotification.ResurgenceCardNotification.getDefaultInstance() : resurgenceCard_;
                } else {
                    return resurgenceCardBuilder_.getMessage();
                }
            }

            /**
             * Sets field 7; a null value is rejected on the plain path.
             */
            public Builder setResurgenceCard(PbResurgenceCardNotification.ResurgenceCardNotification value) {
                if (resurgenceCardBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    resurgenceCard_ = value;
                    onChanged();
                } else {
                    resurgenceCardBuilder_.setMessage(value);
                }

                return this;
            }

            public Builder setResurgenceCard(
                    PbResurgenceCardNotification.ResurgenceCardNotification.Builder builderForValue) {
                if (resurgenceCardBuilder_ == null) {
                    resurgenceCard_ = builderForValue.build();
                    onChanged();
                } else {
                    resurgenceCardBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            /**
             * Merges into field 7 when present, otherwise stores value directly.
             */
            public Builder mergeResurgenceCard(PbResurgenceCardNotification.ResurgenceCardNotification value) {
                if (resurgenceCardBuilder_ == null) {
                    if (resurgenceCard_ != null) {
                        resurgenceCard_ =
                                PbResurgenceCardNotification.ResurgenceCardNotification.newBuilder(resurgenceCard_).mergeFrom(value).buildPartial();
                    } else {
                        resurgenceCard_ = value;
                    }
                    onChanged();
                } else {
                    resurgenceCardBuilder_.mergeFrom(value);
                }

                return this;
            }

            /**
             * Resets field 7 to absent in either mode.
             */
            public Builder clearResurgenceCard() {
                if (resurgenceCardBuilder_ == null) {
                    resurgenceCard_ = null;
                    onChanged();
                } else {
                    resurgenceCard_ = null;
                    resurgenceCardBuilder_ = null;
                }

                return this;
            }

            /**
             * Switches field 7 to nested mode; the field counts as present from then on.
             */
            public PbResurgenceCardNotification.ResurgenceCardNotification.Builder getResurgenceCardBuilder() {

                onChanged();
                return getResurgenceCardFieldBuilder().getBuilder();
            }

            public PbResurgenceCardNotification.ResurgenceCardNotificationOrBuilder getResurgenceCardOrBuilder() {
                if (resurgenceCardBuilder_ != null) {
                    return resurgenceCardBuilder_.getMessageOrBuilder();
                } else {
                    return resurgenceCard_ == null ? PbResurgenceCardNotification.ResurgenceCardNotification.getDefaultInstance() : resurgenceCard_;
                }
            }

            /**
             * Creates the field 7 nested builder and hands ownership of the value to it.
             */
            private com.google.protobuf.SingleFieldBuilderV3<PbResurgenceCardNotification.ResurgenceCardNotification, PbResurgenceCardNotification.ResurgenceCardNotification.Builder, PbResurgenceCardNotification.ResurgenceCardNotificationOrBuilder>
            getResurgenceCardFieldBuilder() {
                if (resurgenceCardBuilder_ == null) {
                    resurgenceCardBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<PbResurgenceCardNotification.ResurgenceCardNotification, PbResurgenceCardNotification.ResurgenceCardNotification.Builder, PbResurgenceCardNotification.ResurgenceCardNotificationOrBuilder>(
                            getResurgenceCard(), getParentForChildren(), isClean());
                    resurgenceCard_ = null;
                }
                return resurgenceCardBuilder_;
            }

            /**
             * Plain storage for field 8, the last field.
             */
            private PbSetCommentStatusNotification.SetCommentStatusNotification setCommentStatus_ = null;
            private com.google.protobuf.SingleFieldBuilderV3<
                    PbSetCommentStatusNotification.SetCommentStatusNotification, PbSetCommentStatusNotification.SetCommentStatusNotification.Builder, PbSetCommentStatusNotification.SetCommentStatusNotificationOrBuilder> setCommentStatusBuilder_;

            /**
             * Builder-side presence for field 8.
             */
            public boolean hasSetCommentStatus() {
                return setCommentStatusBuilder_ != null || setCommentStatus_ != null;
            }

            public PbSetCommentStatusNotification.SetCommentStatusNotification getSetCommentStatus() {
                if (setCommentStatusBuilder_ == null) {
                    return setCommentStatus_ == null ? PbSetCommentStatusNotification.SetCommentStatusNotification.getDefaultInstance() : setCommentStatus_;
                } else {
                    return setCommentStatusBuilder_.getMessage();
                }
            }

            /**
             * Sets field 8; a null value throws on the plain path.
             */
            public Builder setSetCommentStatus(PbSetCommentStatusNotification.SetCommentStatusNotification value) {
                if (setCommentStatusBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    setCommentStatus_ = value;
                    onChanged();
                } else {
                    setCommentStatusBuilder_.setMessage(value);
                }

                return this;
            }

            public Builder setSetCommentStatus(
                    PbSetCommentStatusNotification.SetCommentStatusNotification.Builder builderForValue) {
                if (setCommentStatusBuilder_ == null) {
                    setCommentStatus_ = builderForValue.build();
                    onChanged();
                } else {
                    setCommentStatusBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            /**
             * Merges into field 8 when present, or adopts value when it is absent.
             */
            public Builder mergeSetCommentStatus(PbSetCommentStatusNotification.SetCommentStatusNotification value) {
                if (setCommentStatusBuilder_ == null) {
                    if (setCommentStatus_ != null) {
                        setCommentStatus_ =
                                PbSetCommentStatusNotification.SetCommentStatusNotification.newBuilder(setCommentStatus_).mergeFrom(value).buildPartial();
                    } else {
                        setCommentStatus_ = value;
                    }
                    onChanged();
                } else {
                    setCommentStatusBuilder_.mergeFrom(value);
                }

                return this;
            }

            /**
             * Resets field 8 to absent; a nested builder is dropped.
             */
            public Builder clearSetCommentStatus() {
                if (setCommentStatusBuilder_ == null) {
                    setCommentStatus_ = null;
                    onChanged();
                } else {
                    setCommentStatus_ = null;
                    setCommentStatusBuilder_ = null;
                }

                return this;
            }

            /**
             * Returns a live sub-builder for field 8 and marks the field present.
             */
            public PbSetCommentStatusNotification.SetCommentStatusNotification.Builder getSetCommentStatusBuilder() {

                onChanged();
                return getSetCommentStatusFieldBuilder().getBuilder();
            }

            public PbSetCommentStatusNotification.SetCommentStatusNotificationOrBuilder getSetCommentStatusOrBuilder() {
                if (setCommentStatusBuilder_ != null) {
                    return setCommentStatusBuilder_.getMessageOrBuilder();
                } else {
                    return setCommentStatus_ == null ? PbSetCommentStatusNotification.SetCommentStatusNotification.getDefaultInstance() : setCommentStatus_;
                }
            }

            /**
             * Creates the field 8 nested builder on first use and nulls the plain reference.
             */
            private com.google.protobuf.SingleFieldBuilderV3<PbSetCommentStatusNotification.SetCommentStatusNotification, PbSetCommentStatusNotification.SetCommentStatusNotification.Builder, PbSetCommentStatusNotification.SetCommentStatusNotificationOrBuilder>
            getSetCommentStatusFieldBuilder() {
                if (setCommentStatusBuilder_ == null) {
                    setCommentStatusBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<PbSetCommentStatusNotification.SetCommentStatusNotification, PbSetCommentStatusNotification.SetCommentStatusNotification.Builder, PbSetCommentStatusNotification.SetCommentStatusNotificationOrBuilder>(
                            getSetCommentStatus(), getParentForChildren(), isClean());
                    setCommentStatus_ = null;
                }
                return setCommentStatusBuilder_;
            }
            /**
             * Replaces the unknown-field set through the proto3 variant of the superclass setter.
             */
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            /**
             * Adds to the existing unknown fields rather than replacing them;
             * mergeFrom(Notification) relies on this.
             */
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessageV3
                        .alwaysUseFieldBuilders) {
                }
            }
        }


        /**
         * Returns the shared PARSER, the same one the static parseFrom methods use.
         */
        public Parser<Notification> getParserForType() {
            return PARSER;
        }

        /**
         * Returns the shared all-absent instance.
         */
        public Notification getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Single parser used by every parse path; AbstractParser supplies the byte-array,
         * ByteString, ByteBuffer and stream entry points on top of the one method below.
         */
        private static final Parser<Notification>
                PARSER = new AbstractParser<Notification>() {
            public Notification parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // Delegates to the private stream constructor, which throws
                // InvalidProtocolBufferException carrying the partly parsed message when the input
                // is bad.
                return new Notification(input, extensionRegistry);
            }
        };
    }

}
