/*
 * Defines a protobuf reply envelope: a Response carrying a success flag, an optional nested Error
 * (an int code plus a text message), and four optional sub-replies whose message types come from
 * sibling schema classes. The static block first rebuilds this file's schema from an embedded
 * serialized descriptor, linked to the four dependency descriptors, and stores the Response and
 * Error descriptors and reflection tables. The message classes read those tables. Incoming bytes
 * go through a parser into a private constructor that decodes the fields. Outgoing data goes
 * through writeTo. Builders assemble or merge values and hand them to buildPartial, which creates
 * the immutable message. Each message caches its serialized size and hash code after the first
 * computation.
 */
package com.melrovel.play.protocol;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Descriptors.OneofDescriptor;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.GeneratedMessageV3.FieldAccessorTable;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * Holder class for this schema. Its static fields are written once by the static block and are
 * then only read, by the getDescriptor and internalGetFieldAccessorTable methods of the nested
 * message and builder classes.
 */
public final class PbResponse {

    /**
     * Schema of Response, taken from the file's top-level message list. Parsing-independent
     * reflection, getDescriptorForType and hashCode all resolve the message type through this
     * value.
     */
    private static final Descriptor internal_static_Response_descriptor;

    /**
     * Maps Response's field names to their accessor methods for reflective get, set and has calls.
     * Each message or builder class binds it to its concrete class lazily, through
     * ensureFieldAccessorsInitialized.
     */
    private static final FieldAccessorTable internal_static_Response_fieldAccessorTable;

    /**
     * Schema of the Error type nested inside Response. It is read from Response's nested-type list
     * rather than from the file's top-level list.
     */
    private static final Descriptor internal_static_Response_Error_descriptor;

    /**
     * Reflection table for Error. It is built the same way as the Response table, but from the
     * Error schema and Error's two field names.
     */
    private static final FieldAccessorTable internal_static_Response_Error_fieldAccessorTable;

    /**
     * Not final, because it is assigned from inside the anonymous assigner below, which a final
     * static field would not allow. It is non-null only once the static block's build call has
     * invoked that callback.
     */
    private static com.google.protobuf.Descriptors.FileDescriptor descriptor;
    static {
        // Serialized schema of this file, split over several string literals. The protobuf runtime
        // parses it into a file descriptor, so any edit must keep it a byte-exact, valid encoded
        // descriptor; a broken literal makes class initialization fail.
        String[] descriptorData = {
                "\n\024biyao_response.proto\032\025answer_question.proto\032\024join_live_room.proto\032\022grab" +
                        "_red_bag.proto\032\rcomment.proto\"\227\002\n\010Response\022\017\n\007success\030\001" +
                        " \001(\010\022\036\n\005error\030\002 \001(\0132\017.Response.Error\022+\n" +
                        "\014joinLiveRoom\030\003 \001(\0132\025.JoinLiveRoomRespon" +
                        "se\022/\n\016answerQuestion\030\004 \001(\0132\027.AnswerQues" +
                        "tionResponse\022\'\n\ngrabRedBag\030\005 \001(\0132\023.GrabR" +
                        "edBagResponse\022!\n\007comment\030\006 \001(\0132\020.Comment" +
                        "Response\0320\n\005Error\022\021\n\terrorCode\030\001 \001(\005\022\024\n" +
                        "\014errorMessage\030\002 \001(\tB(\n\032com.melrovel.play.pr" +
                        "otocolB\nPbResponseb\006proto3"
        };
        // Callback that the runtime invokes with the finished file descriptor. It stores the root
        // in the static field and returns null, which tells the runtime there is no extension
        // registry to fill.
        com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            com.google.protobuf.Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        // Builds the file descriptor and resolves its references to the four imported message
        // types against the descriptors passed in this array. A dependency left out of the array
        // would leave those field types unresolvable. Control then passes to the assigner above.
        com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new com.google.protobuf.Descriptors.FileDescriptor[] {
                        PbAnswerQuestion.getDescriptor(),
                        PbJoinLiveRoom.getDescriptor(),
                        PbGrabRedBag.getDescriptor(),
                        PbComment.getDescriptor(),
                }, assigner);
        // The index must match Response's position among the file's top-level messages in the
        // embedded schema. Every later lookup in this block depends on this descriptor being the
        // right one.
        internal_static_Response_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // The names must follow the descriptor's field order, field numbers 1 to 6. Each name is
        // the stem the runtime uses to find the getX, setX, hasX and clearX methods, so renaming
        // an accessor without updating this list breaks reflective access.
        internal_static_Response_fieldAccessorTable = new
                FieldAccessorTable(internal_static_Response_descriptor,
                new String[] { "Success", "Error", "JoinLiveRoom", "AnswerQuestion", "GrabRedBag", "Comment", });
        // Error is the first nested type declared inside Response, so index 0 selects it. Adding
        // another nested type ahead of it in the schema would shift this index.
        internal_static_Response_Error_descriptor =
                internal_static_Response_descriptor.getNestedTypes().get(0);
        // The order matches Error's field numbers: ErrorCode is field 1 and ErrorMessage is field
        // 2. The stems resolve to getErrorCode, setErrorCode, getErrorMessage and so on.
        internal_static_Response_Error_fieldAccessorTable = new
                FieldAccessorTable(internal_static_Response_Error_descriptor,
                new String[] { "ErrorCode", "ErrorMessage", });
        // Calls each dependency's getDescriptor again after setup so that those classes have
        // finished static initialization before any Response field of their types is used.
        PbAnswerQuestion.getDescriptor();
        PbJoinLiveRoom.getDescriptor();
        PbGrabRedBag.getDescriptor();
        PbComment.getDescriptor();
    }

    /**
     * Never instantiated. The class only hosts static schema state and the nested types.
     */
    private PbResponse() {
    }

    /**
     * Returns the descriptor captured by the assigner in the static block. The nested classes
     * reach their own descriptors through the static fields derived from it.
     */
    public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * The cast selects the ExtensionRegistryLite overload, so this call delegates instead of
     * recursing into itself.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    /**
     * Registers nothing: the body is empty, so callers can invoke it uniformly with no effect on
     * the registry.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Protobuf type {@code Response}
     */
    public static final class Response extends GeneratedMessageV3 implements ResponseOrBuilder {

        private static final long serialVersionUID = 0L;

        /**
         * Shared, immutable all-default Response. Getters substitute default instances like this
         * one for absent sub-messages, newBuilder starts from it, and toBuilder and the builder's
         * mergeFrom compare against it by identity.
         */
        private static final Response DEFAULT_INSTANCE = new Response();

        /**
         * The single parser used by every static parseFrom overload and by Builder.mergeFrom on a
         * stream. It delegates to the private parsing constructor, so a failed parse surfaces as
         * an exception carrying the partly read message.
         */
        private static final Parser<Response> PARSER = new AbstractParser<Response>() {

            public Response parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Response(input, extensionRegistry);
            }
        };

        /**
         * Exposes the shared parser to code that decodes this type generically, such as an
         * enclosing message's readMessage call.
         */
        public static Parser<Response> parser() {
            return PARSER;
        }

        /**
         * Used only by Builder.buildPartial. The builder then writes its field values directly
         * into the fresh instance's private fields.
         */
        private Response(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Default state: success is false and all five message fields stay null, which the has
         * methods report as absent.
         */
        private Response() {
            success_ = false;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        /**
         * Decodes tag/value pairs until end of input (tag 0) or an end-group tag. Each tag is
         * (fieldNumber << 3) | wireType. Field 1 as a varint is (1 << 3) | 0 = 8. Field 2 as a
         * length-delimited message is (2 << 3) | 2 = 18. Fields 3 to 6 follow as 26, 34, 42 and
         * 50. Fields may arrive in any order, and a field may appear more than once.
         */
        private Response(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // A registry is required even though no field here is an extension, because it is
            // passed down into each nested readMessage call.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Collects every field with an unrecognized tag, so that data from a newer schema
            // survives a parse and reserialize round trip through writeTo.
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            done = true;
                            break;
                        case 8: {

                            // A repeated occurrence of field 1 simply overwrites the earlier
                            // value, so the last one read wins.
                            success_ = input.readBool();
                            break;
                        }
                        // If error already appeared earlier in the same input, the new occurrence
                        // is merged into the earlier one instead of replacing it. For example, a
                        // first Error with only errorCode 7 followed by a second with only
                        // errorMessage "x" yields errorCode 7 and errorMessage "x". A second
                        // errorCode 9 would replace 7.
                        case 18: {
                            com.melrovel.play.protocol.PbResponse.Response.Error.Builder subBuilder = null;
                            if (error_ != null) {
                                subBuilder = error_.toBuilder();
                            }
                            error_ = input.readMessage(com.melrovel.play.protocol.PbResponse.Response.Error.parser(), extensionRegistry);
                            // buildPartial is used so that merging during parsing never throws for
                            // missing data. The merged result replaces error_.
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(error_);
                                error_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        // Same merge-on-repeat rule as error. Two length-delimited chunks for
                        // field 3 combine into one join-live-room sub-reply instead of the second
                        // discarding the first.
                        case 26: {
                            com.melrovel.play.protocol.PbJoinLiveRoom.JoinLiveRoomResponse.Builder subBuilder = null;
                            if (joinLiveRoom_ != null) {
                                subBuilder = joinLiveRoom_.toBuilder();
                            }
                            joinLiveRoom_ = input.readMessage(com.melrovel.play.protocol.PbJoinLiveRoom.JoinLiveRoomResponse.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(joinLiveRoom_);
                                joinLiveRoom_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        // Field 4, the answer-question sub-reply, is merged across repeats exactly
                        // like fields 2 and 3. The nested type's own mergeFrom decides how its
                        // individual fields combine.
                        case 34: {
                            com.melrovel.play.protocol.PbAnswerQuestion.AnswerQuestionResponse.Builder subBuilder = null;
                            if (answerQuestion_ != null) {
                                subBuilder = answerQuestion_.toBuilder();
                            }
                            answerQuestion_ = input.readMessage(com.melrovel.play.protocol.PbAnswerQuestion.AnswerQuestionResponse.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(answerQuestion_);
                                answerQuestion_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        // Field 5, the grab-red-bag sub-reply, follows the same pattern. toBuilder
                        // copies the value read so far, and readMessage parses the next chunk with
                        // that type's parser.
                        case 42: {
                            com.melrovel.play.protocol.PbGrabRedBag.GrabRedBagResponse.Builder subBuilder = null;
                            if (grabRedBag_ != null) {
                                subBuilder = grabRedBag_.toBuilder();
                            }
                            grabRedBag_ = input.readMessage(com.melrovel.play.protocol.PbGrabRedBag.GrabRedBagResponse.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(grabRedBag_);
                                grabRedBag_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        // Field 6, the comment sub-reply, follows the same pattern. It is the last
                        // known field. Any other tag falls through to the default branch.
                        case 50: {
                            com.melrovel.play.protocol.PbComment.CommentResponse.Builder subBuilder = null;
                            if (comment_ != null) {
                                subBuilder = comment_.toBuilder();
                            }
                            comment_ = input.readMessage(com.melrovel.play.protocol.PbComment.CommentResponse.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(comment_);
                                comment_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        // Unknown tags are stored in unknownFields. parseUnknownFieldProto3
                        // returns false on an end-group tag, which ends this message without
                        // consuming further input.
                        default: {
                            if (!parseUnknownFieldProto3(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the fields decoded so far to the exception, so a caller such as
                // Builder.mergeFrom can still recover and merge them.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Wraps other I/O failures, so this constructor only ever throws
                // InvalidProtocolBufferException, again with the partial message attached.
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike. Even a partial message gets its unknown
                // fields frozen into an immutable set and its extensions made immutable.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptor getDescriptor() {
            return PbResponse.internal_static_Response_descriptor;
        }

        /**
         * Binds the shared accessor table to Response and its Builder on first use. Reflective
         * calls such as getField and hasField are routed through it.
         */
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return PbResponse.internal_static_Response_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            com.melrovel.play.protocol.PbResponse.Response.class, com.melrovel.play.protocol.PbResponse.Response.Builder.class);
        }

        /**
         * Wire number of success. hashCode also mixes it in before the field's value.
         */
        public static final int SUCCESS_FIELD_NUMBER = 1;

        /**
         * Proto3 scalar without presence: false is both the default and the "not set" state, so
         * writeTo omits it and the interface offers no hasSuccess.
         */
        private boolean success_;

        /**
         * <code>bool success = 1;</code>
         * @return The success.
         */
        public boolean getSuccess() {
            return success_;
        }

        public static final int ERROR_FIELD_NUMBER = 2;

        /**
         * Null means absent. getError substitutes the default instance, so callers of the getter
         * never receive null.
         */
        private com.melrovel.play.protocol.PbResponse.Response.Error error_;

        /**
         * <code>.Response.Error error = 2;</code>
         * @return Whether the error field is set.
         */
        public boolean hasError() {
            // Presence depends on nullness alone. An Error that was set but is empty still counts
            // as present, and writeTo serializes it as a zero-length sub-message.
            return error_ != null;
        }

        /**
         * <code>.Response.Error error = 2;</code>
         * @return The error.
         */
        public com.melrovel.play.protocol.PbResponse.Response.Error getError() {
            return error_ == null ? com.melrovel.play.protocol.PbResponse.Response.Error.getDefaultInstance() : error_;
        }

        /**
         * <code>.Response.Error error = 2;</code>
         */
        public com.melrovel.play.protocol.PbResponse.Response.ErrorOrBuilder getErrorOrBuilder() {
            // An immutable message acts as its own read-only view, so the OrBuilder accessor just
            // returns the message.
            return getError();
        }

        public static final int JOINLIVEROOM_FIELD_NUMBER = 3;

        /**
         * Sub-reply of the join-live-room type, or null when absent. It is parsed from tag 26 and
         * written as field 3.
         */
        private com.melrovel.play.protocol.PbJoinLiveRoom.JoinLiveRoomResponse joinLiveRoom_;

        /**
         * <code>.JoinLiveRoomResponse joinLiveRoom = 3;</code>
         * @return Whether the joinLiveRoom field is set.
         */
        public boolean hasJoinLiveRoom() {
            return joinLiveRoom_ != null;
        }

        /**
         * <code>.JoinLiveRoomResponse joinLiveRoom = 3;</code>
         * @return The joinLiveRoom.
         */
        public com.melrovel.play.protocol.PbJoinLiveRoom.JoinLiveRoomResponse getJoinLiveRoom() {
            return joinLiveRoom_ == null ? com.melrovel.play.protocol.PbJoinLiveRoom.JoinLiveRoomResponse.getDefaultInstance() : joinLiveRoom_;
        }

        /**
         * <code>.JoinLiveRoomResponse joinLiveRoom = 3;</code>
         */
        public com.melrovel.play.protocol.PbJoinLiveRoom.JoinLiveRoomResponseOrBuilder getJoinLiveRoomOrBuilder() {
            return getJoinLiveRoom();
        }

        public static final int ANSWERQUESTION_FIELD_NUMBER = 4;

        /**
         * Answer-question sub-reply, or null when absent. Presence, default substitution and
         * serialization behave exactly as for error.
         */
        private com.melrovel.play.protocol.PbAnswerQuestion.AnswerQuestionResponse answerQuestion_;

        /**
         * <code>.AnswerQuestionResponse answerQuestion = 4;</code>
         * @return Whether the answerQuestion field is set.
         */
        public boolean hasAnswerQuestion() {
            return answerQuestion_ != null;
        }

        /**
         * <code>.AnswerQuestionResponse answerQuestion = 4;</code>
         * @return The answerQuestion.
         */
        public com.melrovel.play.protocol.PbAnswerQuestion.AnswerQuestionResponse getAnswerQuestion() {
            return answerQuestion_ == null ? com.melrovel.play.protocol.PbAnswerQuestion.AnswerQuestionResponse.getDefaultInstance() : answerQuestion_;
        }

        /**
         * <code>.AnswerQuestionResponse answerQuestion = 4;</code>
         */
        public com.melrovel.play.protocol.PbAnswerQuestion.AnswerQuestionResponseOrBuilder getAnswerQuestionOrBuilder() {
            return getAnswerQuestion();
        }

        public static final int GRABREDBAG_FIELD_NUMBER = 5;

        /**
         * Grab-red-bag sub-reply, or null when absent. It takes part in equals and hashCode only
         * when present.
         */
        private com.melrovel.play.protocol.PbGrabRedBag.GrabRedBagResponse grabRedBag_;

        /**
         * <code>.GrabRedBagResponse grabRedBag = 5;</code>
         * @return Whether the grabRedBag field is set.
         */
        public boolean hasGrabRedBag() {
            return grabRedBag_ != null;
        }

        /**
         * <code>.GrabRedBagResponse grabRedBag = 5;</code>
         * @return The grabRedBag.
         */
        public com.melrovel.play.protocol.PbGrabRedBag.GrabRedBagResponse getGrabRedBag() {
            return grabRedBag_ == null ? com.melrovel.play.protocol.PbGrabRedBag.GrabRedBagResponse.getDefaultInstance() : grabRedBag_;
        }

        /**
         * <code>.GrabRedBagResponse grabRedBag = 5;</code>
         */
        public com.melrovel.play.protocol.PbGrabRedBag.GrabRedBagResponseOrBuilder getGrabRedBagOrBuilder() {
            return getGrabRedBag();
        }

        public static final int COMMENT_FIELD_NUMBER = 6;

        /**
         * Comment sub-reply, or null when absent. It is the highest-numbered field, so writeTo
         * emits it last, before the unknown fields.
         */
        private com.melrovel.play.protocol.PbComment.CommentResponse comment_;

        /**
         * <code>.CommentResponse comment = 6;</code>
         * @return Whether the comment field is set.
         */
        public boolean hasComment() {
            return comment_ != null;
        }

        /**
         * <code>.CommentResponse comment = 6;</code>
         * @return The comment.
         */
        public com.melrovel.play.protocol.PbComment.CommentResponse getComment() {
            return comment_ == null ? com.melrovel.play.protocol.PbComment.CommentResponse.getDefaultInstance() : comment_;
        }

        /**
         * <code>.CommentResponse comment = 6;</code>
         */
        public com.melrovel.play.protocol.PbComment.CommentResponseOrBuilder getCommentOrBuilder() {
            return getComment();
        }

        /**
         * Tri-state cache: -1 means not yet computed, 1 means initialized, 0 means not
         * initialized. The only computing path stores 1 without checking any field, so every
         * Response reports itself initialized and Builder.build never rejects one.
         */
        private byte memoizedIsInitialized = -1;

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
         * Writes fields in ascending field-number order, then the preserved unknown fields. A
         * sub-message is written whenever it is set, even if empty. Example: success true with an
         * empty error produces the four bytes 08 01 12 00, which are tag 8, value 1, tag 18 and
         * length 0.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            // false is skipped, following proto3's rule that default scalars are not encoded. A
            // reader then leaves success at its false default, which gives the same value.
            if (success_ != false) {
                output.writeBool(1, success_);
            }
            if (error_ != null) {
                output.writeMessage(2, getError());
            }
            if (joinLiveRoom_ != null) {
                output.writeMessage(3, getJoinLiveRoom());
            }
            if (answerQuestion_ != null) {
                output.writeMessage(4, getAnswerQuestion());
            }
            if (grabRedBag_ != null) {
                output.writeMessage(5, getGrabRedBag());
            }
            if (comment_ != null) {
                output.writeMessage(6, getComment());
            }
            // Unknown fields come last, so data kept from parsing is emitted again unchanged after
            // the known fields.
            unknownFields.writeTo(output);
        }

        /**
         * Cached in memoizedSize, where -1 means not yet computed. Caching is valid because a
         * built message is not changed afterwards. The size must count exactly what writeTo
         * writes, or length-prefixed framing breaks. Example: success true costs 2 bytes (tag plus
         * value), and an empty error costs 2 bytes (tag plus zero length), for 4 in total.
         */
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (success_ != false) {
                size += CodedOutputStream.computeBoolSize(1, success_);
            }
            if (error_ != null) {
                size += CodedOutputStream.computeMessageSize(2, getError());
            }
            if (joinLiveRoom_ != null) {
                size += CodedOutputStream.computeMessageSize(3, getJoinLiveRoom());
            }
            if (answerQuestion_ != null) {
                size += CodedOutputStream.computeMessageSize(4, getAnswerQuestion());
            }
            if (grabRedBag_ != null) {
                size += CodedOutputStream.computeMessageSize(5, getGrabRedBag());
            }
            if (comment_ != null) {
                size += CodedOutputStream.computeMessageSize(6, getComment());
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Presence of each sub-message must match before contents are compared. An absent error
         * and a set-but-empty error are therefore unequal, even though both getters return equal
         * all-default values. Unknown fields also take part, so messages differing only in
         * unrecognized data are unequal.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            // Objects that are not a Response fall back to the superclass comparison instead of
            // being cast.
            if (!(obj instanceof com.melrovel.play.protocol.PbResponse.Response)) {
                return super.equals(obj);
            }
            com.melrovel.play.protocol.PbResponse.Response other = (com.melrovel.play.protocol.PbResponse.Response) obj;

            boolean result = true;
            // success has no presence, so its values are compared directly. An unset flag and an
            // explicit false are indistinguishable.
            result = result && (getSuccess()
                    == other.getSuccess());
            result = result && (hasError() == other.hasError());
            if (hasError()) {
                result = result && getError()
                        .equals(other.getError());
            }
            result = result && (hasJoinLiveRoom() == other.hasJoinLiveRoom());
            if (hasJoinLiveRoom()) {
                result = result && getJoinLiveRoom()
                        .equals(other.getJoinLiveRoom());
            }
            result = result && (hasAnswerQuestion() == other.hasAnswerQuestion());
            if (hasAnswerQuestion()) {
                result = result && getAnswerQuestion()
                        .equals(other.getAnswerQuestion());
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
            // Compared last, so two messages with identical known fields still differ if one kept
            // extra unrecognized data from parsing.
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        /**
         * Cached in memoizedHashCode, where 0 means not computed, so a hash that happens to equal
         * 0 is recomputed on each call. Each present field adds its field number and then its
         * value hash, with fixed multipliers. Absent sub-messages add nothing, while success is
         * always mixed in, mirroring what equals compares.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            // Including the descriptor's hash separates this type from other message types whose
            // field values hash alike.
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + SUCCESS_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashBoolean(
                    getSuccess());
            // The field number goes in before the value, so equal sub-message contents under
            // different fields still produce different hashes.
            if (hasError()) {
                hash = (37 * hash) + ERROR_FIELD_NUMBER;
                hash = (53 * hash) + getError().hashCode();
            }
            if (hasJoinLiveRoom()) {
                hash = (37 * hash) + JOINLIVEROOM_FIELD_NUMBER;
                hash = (53 * hash) + getJoinLiveRoom().hashCode();
            }
            if (hasAnswerQuestion()) {
                hash = (37 * hash) + ANSWERQUESTION_FIELD_NUMBER;
                hash = (53 * hash) + getAnswerQuestion().hashCode();
            }
            if (hasGrabRedBag()) {
                hash = (37 * hash) + GRABREDBAG_FIELD_NUMBER;
                hash = (53 * hash) + getGrabRedBag().hashCode();
            }
            if (hasComment()) {
                hash = (37 * hash) + COMMENT_FIELD_NUMBER;
                hash = (53 * hash) + getComment().hashCode();
            }
            // Unknown fields are mixed in last, matching their role in equals.
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * The in-memory forms (ByteBuffer, ByteString, byte array) report malformed data as
         * InvalidProtocolBufferException. The registry overloads pass the registry down to nested
         * parsing.
         */
        public static com.melrovel.play.protocol.PbResponse.Response parseFrom(
                java.nio.ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static com.melrovel.play.protocol.PbResponse.Response parseFrom(
                java.nio.ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static com.melrovel.play.protocol.PbResponse.Response parseFrom(
                com.google.protobuf.ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static com.melrovel.play.protocol.PbResponse.Response parseFrom(
                com.google.protobuf.ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static com.melrovel.play.protocol.PbResponse.Response parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static com.melrovel.play.protocol.PbResponse.Response parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * Stream forms go through parseWithIOException, so a plain I/O failure surfaces as
         * IOException instead of being wrapped as a parse error.
         */
        public static com.melrovel.play.protocol.PbResponse.Response parseFrom(java.io.InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static com.melrovel.play.protocol.PbResponse.Response parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * The delimited form first reads a varint byte count and then parses exactly that many
         * bytes, so several Responses can be read one after another from the same stream.
         */
        public static com.melrovel.play.protocol.PbResponse.Response parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }
        public static com.melrovel.play.protocol.PbResponse.Response parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * Reads from the coded stream's current position. The stream's own limits decide how much
         * input belongs to this message.
         */
        public static com.melrovel.play.protocol.PbResponse.Response parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static com.melrovel.play.protocol.PbResponse.Response parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Starts from the default instance. toBuilder then returns a fresh Builder without merging
         * anything.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies the prototype's set fields into a fresh builder through mergeFrom. Default-valued
         * scalars are skipped, which makes no difference because a fresh builder already holds
         * those defaults.
         */
        public static Builder newBuilder(com.melrovel.play.protocol.PbResponse.Response prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * The identity check avoids a needless merge when converting the all-default instance. Any
         * other message is copied field by field into a new Builder.
         */
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * Creates a builder linked to a parent builder, used when this message is edited as a
         * nested field. Its onChanged calls then reach that parent.
         */
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static com.melrovel.play.protocol.PbResponse.Response getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Parser<Response> getParserForType() {
            return PARSER;
        }

        @Override
        public com.melrovel.play.protocol.PbResponse.Response getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Protobuf type {@code Response}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
                com.melrovel.play.protocol.PbResponse.ResponseOrBuilder {

            /**
             * Same Response descriptor the message class exposes. The builder and the message
             * share one schema.
             */
            public static final Descriptor getDescriptor() {
                return PbResponse.internal_static_Response_descriptor;
            }

            /**
             * Binds the same accessor table as the message class, to the message and builder
             * classes, so reflective setField and getField work on builders.
             */
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return PbResponse.internal_static_Response_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                com.melrovel.play.protocol.PbResponse.Response.class, com.melrovel.play.protocol.PbResponse.Response.Builder.class);
            }

            /**
             * Each message field here is held either as a plain value in x_ or, after a nested
             * builder has been requested, in an xBuilder_ field builder. Creating the field
             * builder nulls x_, so only one of the pair is active at a time.
             */
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            /**
             * The check has no statements inside it, so nothing is created here. Field builders
             * appear only when a getXFieldBuilder method is first called.
             */
            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessageV3
                        .alwaysUseFieldBuilders) {
                }
            }

            /**
             * Returns every field to its default and drops any nested field builders. Builders
             * obtained earlier through getErrorBuilder and the similar methods stop feeding into
             * this one.
             */
            @Override
            public Builder clear() {
                super.clear();
                success_ = false;

                if (errorBuilder_ == null) {
                    error_ = null;
                } else {
                    error_ = null;
                    errorBuilder_ = null;
                }
                if (joinLiveRoomBuilder_ == null) {
                    joinLiveRoom_ = null;
                } else {
                    joinLiveRoom_ = null;
                    joinLiveRoomBuilder_ = null;
                }
                if (answerQuestionBuilder_ == null) {
                    answerQuestion_ = null;
                } else {
                    answerQuestion_ = null;
                    answerQuestionBuilder_ = null;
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
                return this;
            }

            @Override
            public Descriptor getDescriptorForType() {
                return PbResponse.internal_static_Response_descriptor;
            }

            @Override
            public com.melrovel.play.protocol.PbResponse.Response getDefaultInstanceForType() {
                return com.melrovel.play.protocol.PbResponse.Response.getDefaultInstance();
            }

            /**
             * Calls buildPartial and then checks isInitialized. For Response that check always
             * passes, so build returns the same message buildPartial would.
             */
            @Override
            public com.melrovel.play.protocol.PbResponse.Response build() {
                com.melrovel.play.protocol.PbResponse.Response result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies each field into a new message. A field held by a field builder is built from
             * it, so edits made through getErrorBuilder and the similar methods appear in the
             * result. The builder stays usable for further changes after this call.
             */
            @Override
            public com.melrovel.play.protocol.PbResponse.Response buildPartial() {
                com.melrovel.play.protocol.PbResponse.Response result = new com.melrovel.play.protocol.PbResponse.Response(this);
                result.success_ = success_;
                if (errorBuilder_ == null) {
                    result.error_ = error_;
                } else {
                    result.error_ = errorBuilder_.build();
                }
                if (joinLiveRoomBuilder_ == null) {
                    result.joinLiveRoom_ = joinLiveRoom_;
                } else {
                    result.joinLiveRoom_ = joinLiveRoomBuilder_.build();
                }
                if (answerQuestionBuilder_ == null) {
                    result.answerQuestion_ = answerQuestion_;
                } else {
                    result.answerQuestion_ = answerQuestionBuilder_.build();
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
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            /**
             * The field-level overrides only narrow the return type to this Builder so calls can
             * be chained. Their behaviour is the superclass's reflective implementation.
             */
            @Override
            public Builder setField(
                    FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(
                    FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(
                    OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(
                    FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(
                    FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            /**
             * Takes the typed path when other is a Response. Any other message goes through the
             * superclass's reflective merge, which works field by field through descriptors.
             */
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof com.melrovel.play.protocol.PbResponse.Response) {
                    return mergeFrom((com.melrovel.play.protocol.PbResponse.Response)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Merge rules: success is copied only when true, so merging a message with success
             * false never resets a true value. Each set sub-message is merged into the existing
             * one, and unknown fields are appended. Example: the builder has success true and
             * other has success false plus an error, so the result keeps true and gains other's
             * error.
             */
            public Builder mergeFrom(com.melrovel.play.protocol.PbResponse.Response other) {
                // Merging the shared default instance changes nothing, so the method returns early
                // without notifying any parent.
                if (other == com.melrovel.play.protocol.PbResponse.Response.getDefaultInstance()) {
                    return this;
                }
                if (other.getSuccess() != false) {
                    setSuccess(other.getSuccess());
                }
                if (other.hasError()) {
                    mergeError(other.getError());
                }
                if (other.hasJoinLiveRoom()) {
                    mergeJoinLiveRoom(other.getJoinLiveRoom());
                }
                if (other.hasAnswerQuestion()) {
                    mergeAnswerQuestion(other.getAnswerQuestion());
                }
                if (other.hasGrabRedBag()) {
                    mergeGrabRedBag(other.getGrabRedBag());
                }
                if (other.hasComment()) {
                    mergeComment(other.getComment());
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            /**
             * Always true, because the message's own check never fails. build can rely on that.
             */
            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a whole Response from the stream and merges it into this builder. If parsing
             * fails, the partly read message is taken from the exception and still merged in the
             * finally block before the exception propagates, so the builder keeps whatever fields
             * were decoded.
             */
            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                com.melrovel.play.protocol.PbResponse.Response parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (com.melrovel.play.protocol.PbResponse.Response) e.getUnfinishedMessage();
                    // unwrapIOException rethrows the original IOException when the failure began
                    // as an I/O error, otherwise the parse exception itself.
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder copy of the flag. It starts false, like the message default, and
             * buildPartial copies it across unchanged.
             */
            private boolean success_ ;

            /**
             * <code>bool success = 1;</code>
             * @return The success.
             */
            public boolean getSuccess() {
                return success_;
            }

            /**
             * <code>bool success = 1;</code>
             * @param value The success to set.
             * @return This builder for chaining.
             */
            public Builder setSuccess(boolean value) {

                // onChanged lets a parent builder, if any, know that this nested value changed.
                success_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>bool success = 1;</code>
             * @return This builder for chaining.
             */
            public Builder clearSuccess() {

                // Resets to false, the value proto3 treats as unset. The flag is then left out of
                // serialization.
                success_ = false;
                onChanged();
                return this;
            }

            /**
             * Plain-value half of the error pair. It holds the value only while errorBuilder_ is
             * null.
             */
            private com.melrovel.play.protocol.PbResponse.Response.Error error_;

            /**
             * Field-builder half of the error pair. Once it exists it owns the current value, and
             * buildPartial builds from it.
             */
            private SingleFieldBuilderV3<
                    com.melrovel.play.protocol.PbResponse.Response.Error, com.melrovel.play.protocol.PbResponse.Response.Error.Builder, com.melrovel.play.protocol.PbResponse.Response.ErrorOrBuilder> errorBuilder_;

            /**
             * <code>.Response.Error error = 2;</code>
             * @return Whether the error field is set.
             */
            public boolean hasError() {
                // True as soon as a field builder exists, even if nothing was set through it.
                // Calling getErrorBuilder alone therefore makes the built Response carry an error,
                // written as a zero-length sub-message.
                return errorBuilder_ != null || error_ != null;
            }
            /**
             * <code>.Response.Error error = 2;</code>
             * @return The error.
             */
            public com.melrovel.play.protocol.PbResponse.Response.Error getError() {
                // With a field builder, getMessage reflects any edits made through the nested
                // builder. Otherwise it returns the stored value, or the default instance when
                // unset.
                if (errorBuilder_ == null) {
                    return error_ == null ? com.melrovel.play.protocol.PbResponse.Response.Error.getDefaultInstance() : error_;
                } else {
                    return errorBuilder_.getMessage();
                }
            }
            /**
             * <code>.Response.Error error = 2;</code>
             */
            public Builder setError(com.melrovel.play.protocol.PbResponse.Response.Error value) {
                // Without a field builder, a null value is rejected here with
                // NullPointerException. With one, the new value replaces the field builder's
                // current message.
                if (errorBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    error_ = value;
                    onChanged();
                } else {
                    errorBuilder_.setMessage(value);
                }

                return this;
            }
            /**
             * <code>.Response.Error error = 2;</code>
             */
            public Builder setError(
                    com.melrovel.play.protocol.PbResponse.Response.Error.Builder builderForValue) {
                // Builds builderForValue immediately, so later changes to that builder do not
                // reach this field.
                if (errorBuilder_ == null) {
                    error_ = builderForValue.build();
                    onChanged();
                } else {
                    errorBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }
            /**
             * <code>.Response.Error error = 2;</code>
             */
            public Builder mergeError(com.melrovel.play.protocol.PbResponse.Response.Error value) {
                // Merges into a copy of the existing error when one is set, otherwise adopts value
                // as it is. Example: current errorCode 3 merged with a value holding errorCode 0
                // and errorMessage "m" yields errorCode 3 and "m", because zero scalars are not
                // merged.
                if (errorBuilder_ == null) {
                    if (error_ != null) {
                        error_ =
                                com.melrovel.play.protocol.PbResponse.Response.Error.newBuilder(error_).mergeFrom(value).buildPartial();
                    } else {
                        error_ = value;
                    }
                    onChanged();
                } else {
                    errorBuilder_.mergeFrom(value);
                }

                return this;
            }
            /**
             * <code>.Response.Error error = 2;</code>
             */
            public Builder clearError() {
                // Removes the value and discards any field builder. A builder handed out earlier
                // by getErrorBuilder is then detached from this one.
                if (errorBuilder_ == null) {
                    error_ = null;
                    onChanged();
                } else {
                    error_ = null;
                    errorBuilder_ = null;
                }

                return this;
            }
            /**
             * <code>.Response.Error error = 2;</code>
             */
            public com.melrovel.play.protocol.PbResponse.Response.Error.Builder getErrorBuilder() {

                // Marks this builder changed and returns the nested builder, creating it from the
                // current error on the first call. Edits made through it flow into the next
                // buildPartial.
                onChanged();
                return getErrorFieldBuilder().getBuilder();
            }
            /**
             * <code>.Response.Error error = 2;</code>
             */
            public com.melrovel.play.protocol.PbResponse.Response.ErrorOrBuilder getErrorOrBuilder() {
                // Read-only view. It returns the live field builder when one exists, so pending
                // edits are visible. Otherwise it returns the stored or default message. It never
                // creates a field builder.
                if (errorBuilder_ != null) {
                    return errorBuilder_.getMessageOrBuilder();
                } else {
                    return error_ == null ?
                            com.melrovel.play.protocol.PbResponse.Response.Error.getDefaultInstance() : error_;
                }
            }
            /**
             * <code>.Response.Error error = 2;</code>
             */
            private SingleFieldBuilderV3<
                    com.melrovel.play.protocol.PbResponse.Response.Error, com.melrovel.play.protocol.PbResponse.Response.Error.Builder, com.melrovel.play.protocol.PbResponse.Response.ErrorOrBuilder>
            getErrorFieldBuilder() {
                // Lazily switches error to field-builder form, seeded with the current value.
                // Nulling error_ afterwards leaves the field builder as the only holder.
                // getParentForChildren links nested edits back to this builder, and isClean passes
                // on its current clean state.
                if (errorBuilder_ == null) {
                    errorBuilder_ = new SingleFieldBuilderV3<
                            com.melrovel.play.protocol.PbResponse.Response.Error, com.melrovel.play.protocol.PbResponse.Response.Error.Builder, com.melrovel.play.protocol.PbResponse.Response.ErrorOrBuilder>(
                            getError(),
                            getParentForChildren(),
                            isClean());
                    error_ = null;
                }
                return errorBuilder_;
            }

            /**
             * Plain-value half of the joinLiveRoom pair. It follows the same
             * either-plain-or-field-builder rule as error.
             */
            private com.melrovel.play.protocol.PbJoinLiveRoom.JoinLiveRoomResponse joinLiveRoom_;

            private SingleFieldBuilderV3<
                    com.melrovel.play.protocol.PbJoinLiveRoom.JoinLiveRoomResponse, com.melrovel.play.protocol.PbJoinLiveRoom.JoinLiveRoomResponse.Builder, com.melrovel.play.protocol.PbJoinLiveRoom.JoinLiveRoomResponseOrBuilder> joinLiveRoomBuilder_;

            /**
             * <code>.JoinLiveRoomResponse joinLiveRoom = 3;</code>
             * @return Whether the joinLiveRoom field is set.
             */
            public boolean hasJoinLiveRoom() {
                // Presence again counts an existing field builder, so getJoinLiveRoomBuilder alone
                // marks the sub-reply present.
                return joinLiveRoomBuilder_ != null || joinLiveRoom_ != null;
            }
            /**
             * <code>.JoinLiveRoomResponse joinLiveRoom = 3;</code>
             * @return The joinLiveRoom.
             */
            public com.melrovel.play.protocol.PbJoinLiveRoom.JoinLiveRoomResponse getJoinLiveRoom() {
                if (joinLiveRoomBuilder_ == null) {
                    return joinLiveRoom_ == null ? com.melrovel.play.protocol.PbJoinLiveRoom.JoinLiveRoomResponse.getDefaultInstance() : joinLiveRoom_;
                } else {
                    return joinLiveRoomBuilder_.getMessage();
                }
            }
            /**
             * <code>.JoinLiveRoomResponse joinLiveRoom = 3;</code>
             */
            public Builder setJoinLiveRoom(com.melrovel.play.protocol.PbJoinLiveRoom.JoinLiveRoomResponse value) {
                // A null value is rejected only on the plain path. The field-builder path hands
                // the value to the field builder.
                if (joinLiveRoomBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    joinLiveRoom_ = value;
                    onChanged();
                } else {
                    joinLiveRoomBuilder_.setMessage(value);
                }

                return this;
            }
            /**
             * <code>.JoinLiveRoomResponse joinLiveRoom = 3;</code>
             */
            public Builder setJoinLiveRoom(
                    com.melrovel.play.protocol.PbJoinLiveRoom.JoinLiveRoomResponse.Builder builderForValue) {
                if (joinLiveRoomBuilder_ == null) {
                    joinLiveRoom_ = builderForValue.build();
                    onChanged();
                } else {
                    joinLiveRoomBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }
            /**
             * <code>.JoinLiveRoomResponse joinLiveRoom = 3;</code>
             */
            public Builder mergeJoinLiveRoom(com.melrovel.play.protocol.PbJoinLiveRoom.JoinLiveRoomResponse value) {
                // Merges into a copy of the existing sub-reply when one is set. The sub-reply
                // type's own mergeFrom decides which of its fields override.
                if (joinLiveRoomBuilder_ == null) {
                    if (joinLiveRoom_ != null) {
                        joinLiveRoom_ =
                                com.melrovel.play.protocol.PbJoinLiveRoom.JoinLiveRoomResponse.newBuilder(joinLiveRoom_).mergeFrom(value).buildPartial();
                    } else {
                        joinLiveRoom_ = value;
                    }
                    onChanged();
                } else {
                    joinLiveRoomBuilder_.mergeFrom(value);
                }

                return this;
            }
            /**
             * <code>.JoinLiveRoomResponse joinLiveRoom = 3;</code>
             */
            public Builder clearJoinLiveRoom() {
                // After clearing, hasJoinLiveRoom reports false until a new value or builder is
                // supplied.
                if (joinLiveRoomBuilder_ == null) {
                    joinLiveRoom_ = null;
                    onChanged();
                } else {
                    joinLiveRoom_ = null;
                    joinLiveRoomBuilder_ = null;
                }

                return this;
            }
            /**
             * <code>.JoinLiveRoomResponse joinLiveRoom = 3;</code>
             */
            public com.melrovel.play.protocol.PbJoinLiveRoom.JoinLiveRoomResponse.Builder getJoinLiveRoomBuilder() {

                onChanged();
                // The first call creates the field builder from the current value, or from the
                // default instance when unset.
                return getJoinLiveRoomFieldBuilder().getBuilder();
            }
            /**
             * <code>.JoinLiveRoomResponse joinLiveRoom = 3;</code>
             */
            public com.melrovel.play.protocol.PbJoinLiveRoom.JoinLiveRoomResponseOrBuilder getJoinLiveRoomOrBuilder() {
                if (joinLiveRoomBuilder_ != null) {
                    return joinLiveRoomBuilder_.getMessageOrBuilder();
                } else {
                    return joinLiveRoom_ == null ?
                            com.melrovel.play.protocol.PbJoinLiveRoom.JoinLiveRoomResponse.getDefaultInstance() : joinLiveRoom_;
                }
            }
            /**
             * <code>.JoinLiveRoomResponse joinLiveRoom = 3;</code>
             */
            private SingleFieldBuilderV3<
                    com.melrovel.play.protocol.PbJoinLiveRoom.JoinLiveRoomResponse, com.melrovel.play.protocol.PbJoinLiveRoom.JoinLiveRoomResponse.Builder, com.melrovel.play.protocol.PbJoinLiveRoom.JoinLiveRoomResponseOrBuilder>
            getJoinLiveRoomFieldBuilder() {
                // Seeds a new field builder with getJoinLiveRoom() and then nulls the plain field,
                // keeping a single holder for the value.
                if (joinLiveRoomBuilder_ == null) {
                    joinLiveRoomBuilder_ = new SingleFieldBuilderV3<
                            com.melrovel.play.protocol.PbJoinLiveRoom.JoinLiveRoomResponse, com.melrovel.play.protocol.PbJoinLiveRoom.JoinLiveRoomResponse.Builder, com.melrovel.play.protocol.PbJoinLiveRoom.JoinLiveRoomResponseOrBuilder>(
                            getJoinLiveRoom(),
                            getParentForChildren(),
                            isClean());
                    joinLiveRoom_ = null;
                }
                return joinLiveRoomBuilder_;
            }

            /**
             * Plain-value half of the answerQuestion pair. It mirrors the error and joinLiveRoom
             * handling.
             */
            private com.melrovel.play.protocol.PbAnswerQuestion.AnswerQuestionResponse answerQuestion_;

            private SingleFieldBuilderV3<
                    com.melrovel.play.protocol.PbAnswerQuestion.AnswerQuestionResponse, com.melrovel.play.protocol.PbAnswerQuestion.AnswerQuestionResponse.Builder, com.melrovel.play.protocol.PbAnswerQuestion.AnswerQuestionResponseOrBuilder> answerQuestionBuilder_;

            /**
             * <code>.AnswerQuestionResponse answerQuestion = 4;</code>
             * @return Whether the answerQuestion field is set.
             */
            public boolean hasAnswerQuestion() {
                // Either an existing field builder or a stored value counts as present.
                return answerQuestionBuilder_ != null || answerQuestion_ != null;
            }
            /**
             * <code>.AnswerQuestionResponse answerQuestion = 4;</code>
             * @return The answerQuestion.
             */
            public com.melrovel.play.protocol.PbAnswerQuestion.AnswerQuestionResponse getAnswerQuestion() {
                if (answerQuestionBuilder_ == null) {
                    return answerQuestion_ == null ? com.melrovel.play.protocol.PbAnswerQuestion.AnswerQuestionResponse.getDefaultInstance() : answerQuestion_;
                } else {
                    return answerQuestionBuilder_.getMessage();
                }
            }
            /**
             * <code>.AnswerQuestionResponse answerQuestion = 4;</code>
             */
            public Builder setAnswerQuestion(com.melrovel.play.protocol.PbAnswerQuestion.AnswerQuestionResponse value) {
                if (answerQuestionBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    answerQuestion_ = value;
                    onChanged();
                } else {
                    answerQuestionBuilder_.setMessage(value);
                }

                return this;
            }
            /**
             * <code>.AnswerQuestionResponse answerQuestion = 4;</code>
             */
            public Builder setAnswerQuestion(
                    com.melrovel.play.protocol.PbAnswerQuestion.AnswerQuestionResponse.Builder builderForValue) {
                if (answerQuestionBuilder_ == null) {
                    // build() on builderForValue runs now, so the stored value is a snapshot and
                    // later edits to that builder are not seen.
                    answerQuestion_ = builderForValue.build();
                    onChanged();
                } else {
                    answerQuestionBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }
            /**
             * <code>.AnswerQuestionResponse answerQuestion = 4;</code>
             */
            public Builder mergeAnswerQuestion(com.melrovel.play.protocol.PbAnswerQuestion.AnswerQuestionResponse value) {
                // When no value is stored yet, value is adopted directly and no copy is made.
                if (answerQuestionBuilder_ == null) {
                    if (answerQuestion_ != null) {
                        answerQuestion_ =
                                com.melrovel.play.protocol.PbAnswerQuestion.AnswerQuestionResponse.newBuilder(answerQuestion_).mergeFrom(value).buildPartial();
                    } else {
                        answerQuestion_ = value;
                    }
                    onChanged();
                } else {
                    answerQuestionBuilder_.mergeFrom(value);
                }

                return this;
            }
            /**
             * <code>.AnswerQuestionResponse answerQuestion = 4;</code>
             */
            public Builder clearAnswerQuestion() {
                if (answerQuestionBuilder_ == null) {
                    answerQuestion_ = null;
                    onChanged();
                } else {
                    answerQuestion_ = null;
                    answerQuestionBuilder_ = null;
                }

                return this;
            }
            /**
             * <code>.AnswerQuestionResponse answerQuestion = 4;</code>
             */
            public com.melrovel.play.protocol.PbAnswerQuestion.AnswerQuestionResponse.Builder getAnswerQuestionBuilder() {

                onChanged();
                // Marks this builder changed before handing out the nested builder, because the
                // caller is expected to edit through it.
                return getAnswerQuestionFieldBuilder().getBuilder();
            }
            /**
             * <code>.AnswerQuestionResponse answerQuestion = 4;</code>
             */
            public com.melrovel.play.protocol.PbAnswerQuestion.AnswerQuestionResponseOrBuilder getAnswerQuestionOrBuilder() {
                if (answerQuestionBuilder_ != null) {
                    return answerQuestionBuilder_.getMessageOrBuilder();
                } else {
                    return answerQuestion_ == null ?
                            com.melrovel.play.protocol.PbAnswerQuestion.AnswerQuestionResponse.getDefaultInstance() : answerQuestion_;
                }
            }
            /**
             * <code>.AnswerQuestionResponse answerQuestion = 4;</code>
             */
            private SingleFieldBuilderV3<
                    com.melrovel.play.protocol.PbAnswerQuestion.AnswerQuestionResponse, com.melrovel.play.protocol.PbAnswerQuestion.AnswerQuestionResponse.Builder, com.melrovel.play.protocol.PbAnswerQuestion.AnswerQuestionResponseOrBuilder>
            getAnswerQuestionFieldBuilder() {
                // Switches answerQuestion into field-builder form on first use. Afterwards
                // answerQuestion_ stays null until clear or clearAnswerQuestion discards the field
                // builder.
                if (answerQuestionBuilder_ == null) {
                    answerQuestionBuilder_ = new SingleFieldBuilderV3<
                            com.melrovel.play.protocol.PbAnswerQuestion.AnswerQuestionResponse, com.melrovel.play.protocol.PbAnswerQuestion.AnswerQuestionResponse.Builder, com.melrovel.play.protocol.PbAnswerQuestion.AnswerQuestionResponseOrBuilder>(
                            getAnswerQuestion(),
                            getParentForChildren(),
                            isClean());
                    answerQuestion_ = null;
                }
                return answerQuestionBuilder_;
            }

            /**
             * Plain-value half of the grabRedBag pair. It holds the value only while
             * grabRedBagBuilder_ is null.
             */
            private com.melrovel.play.protocol.PbGrabRedBag.GrabRedBagResponse grabRedBag_;

            private SingleFieldBuilderV3<
                    com.melrovel.play.protocol.PbGrabRedBag.GrabRedBagResponse, com.melrovel.play.protocol.PbGrabRedBag.GrabRedBagResponse.Builder, com.melrovel.play.protocol.PbGrabRedBag.GrabRedBagResponseOrBuilder> grabRedBagBuilder_;

            /**
             * <code>.GrabRedBagResponse grabRedBag = 5;</code>
             * @return Whether the grabRedBag field is set.
             */
            public boolean hasGrabRedBag() {
                return grabRedBagBuilder_ != null || grabRedBag_ != null;
            }
            /**
             * <code>.GrabRedBagResponse grabRedBag = 5;</code>
             * @return The grabRedBag.
             */
            public com.melrovel.play.protocol.PbGrabRedBag.GrabRedBagResponse getGrabRedBag() {
                if (grabRedBagBuilder_ == null) {
                    // Falls back to the default instance, so reading an unset sub-reply returns
                    // empty values instead of null.
                    return grabRedBag_ == null ? com.melrovel.play.protocol.PbGrabRedBag.GrabRedBagResponse.getDefaultInstance() : grabRedBag_;
                } else {
                    return grabRedBagBuilder_.getMessage();
                }
            }
            /**
             * <code>.GrabRedBagResponse grabRedBag = 5;</code>
             */
            public Builder setGrabRedBag(com.melrovel.play.protocol.PbGrabRedBag.GrabRedBagResponse value) {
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
            /**
             * <code>.GrabRedBagResponse grabRedBag = 5;</code>
             */
            public Builder setGrabRedBag(
                    com.melrovel.play.protocol.PbGrabRedBag.GrabRedBagResponse.Builder builderForValue) {
                if (grabRedBagBuilder_ == null) {
                    grabRedBag_ = builderForValue.build();
                    onChanged();
                } else {
                    grabRedBagBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }
            /**
             * <code>.GrabRedBagResponse grabRedBag = 5;</code>
             */
            public Builder mergeGrabRedBag(com.melrovel.play.protocol.PbGrabRedBag.GrabRedBagResponse value) {
                // Merge semantics match mergeError: combine with the existing value if there is
                // one, otherwise take value as it is.
                if (grabRedBagBuilder_ == null) {
                    if (grabRedBag_ != null) {
                        grabRedBag_ =
                                com.melrovel.play.protocol.PbGrabRedBag.GrabRedBagResponse.newBuilder(grabRedBag_).mergeFrom(value).buildPartial();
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
             * <code>.GrabRedBagResponse grabRedBag = 5;</code>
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
             * <code>.GrabRedBagResponse grabRedBag = 5;</code>
             */
            public com.melrovel.play.protocol.PbGrabRedBag.GrabRedBagResponse.Builder getGrabRedBagBuilder() {

                onChanged();
                return getGrabRedBagFieldBuilder().getBuilder();
            }
            /**
             * <code>.GrabRedBagResponse grabRedBag = 5;</code>
             */
            public com.melrovel.play.protocol.PbGrabRedBag.GrabRedBagResponseOrBuilder getGrabRedBagOrBuilder() {
                // Gives read access without forcing field-builder creation, unlike
                // getGrabRedBagBuilder.
                if (grabRedBagBuilder_ != null) {
                    return grabRedBagBuilder_.getMessageOrBuilder();
                } else {
                    return grabRedBag_ == null ?
                            com.melrovel.play.protocol.PbGrabRedBag.GrabRedBagResponse.getDefaultInstance() : grabRedBag_;
                }
            }
            /**
             * <code>.GrabRedBagResponse grabRedBag = 5;</code>
             */
            private SingleFieldBuilderV3<
                    com.melrovel.play.protocol.PbGrabRedBag.GrabRedBagResponse, com.melrovel.play.protocol.PbGrabRedBag.GrabRedBagResponse.Builder, com.melrovel.play.protocol.PbGrabRedBag.GrabRedBagResponseOrBuilder>
            getGrabRedBagFieldBuilder() {
                if (grabRedBagBuilder_ == null) {
                    grabRedBagBuilder_ = new SingleFieldBuilderV3<
                            com.melrovel.play.protocol.PbGrabRedBag.GrabRedBagResponse, com.melrovel.play.protocol.PbGrabRedBag.GrabRedBagResponse.Builder, com.melrovel.play.protocol.PbGrabRedBag.GrabRedBagResponseOrBuilder>(
                            getGrabRedBag(),
                            getParentForChildren(),
                            isClean());
                    grabRedBag_ = null;
                }
                return grabRedBagBuilder_;
            }

            /**
             * Plain-value half of the comment pair. It holds the value only while commentBuilder_
             * is null.
             */
            private com.melrovel.play.protocol.PbComment.CommentResponse comment_;

            private SingleFieldBuilderV3<
                    com.melrovel.play.protocol.PbComment.CommentResponse, com.melrovel.play.protocol.PbComment.CommentResponse.Builder, com.melrovel.play.protocol.PbComment.CommentResponseOrBuilder> commentBuilder_;

            /**
             * <code>.CommentResponse comment = 6;</code>
             * @return Whether the comment field is set.
             */
            public boolean hasComment() {
                // True once either half holds something. The field builder's mere existence counts
                // as presence.
                return commentBuilder_ != null || comment_ != null;
            }
            /**
             * <code>.CommentResponse comment = 6;</code>
             * @return The comment.
             */
            public com.melrovel.play.protocol.PbComment.CommentResponse getComment() {
                if (commentBuilder_ == null) {
                    return comment_ == null ? com.melrovel.play.protocol.PbComment.CommentResponse.getDefaultInstance() : comment_;
                } else {
                    return commentBuilder_.getMessage();
                }
            }
            /**
             * <code>.CommentResponse comment = 6;</code>
             */
            public Builder setComment(com.melrovel.play.protocol.PbComment.CommentResponse value) {
                // A null argument throws only on the plain path. Otherwise the field builder
                // receives the value.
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
            /**
             * <code>.CommentResponse comment = 6;</code>
             */
            public Builder setComment(
                    com.melrovel.play.protocol.PbComment.CommentResponse.Builder builderForValue) {
                if (commentBuilder_ == null) {
                    comment_ = builderForValue.build();
                    onChanged();
                } else {
                    commentBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }
            /**
             * <code>.CommentResponse comment = 6;</code>
             */
            public Builder mergeComment(com.melrovel.play.protocol.PbComment.CommentResponse value) {
                if (commentBuilder_ == null) {
                    if (comment_ != null) {
                        comment_ =
                                com.melrovel.play.protocol.PbComment.CommentResponse.newBuilder(comment_).mergeFrom(value).buildPartial();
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
             * <code>.CommentResponse comment = 6;</code>
             */
            public Builder clearComment() {
                // Clearing drops both the stored value and any field builder, so hasComment
                // reports false afterwards.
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
             * <code>.CommentResponse comment = 6;</code>
             */
            public com.melrovel.play.protocol.PbComment.CommentResponse.Builder getCommentBuilder() {

                onChanged();
                return getCommentFieldBuilder().getBuilder();
            }
            /**
             * <code>.CommentResponse comment = 6;</code>
             */
            public com.melrovel.play.protocol.PbComment.CommentResponseOrBuilder getCommentOrBuilder() {
                if (commentBuilder_ != null) {
                    return commentBuilder_.getMessageOrBuilder();
                } else {
                    return comment_ == null ?
                            com.melrovel.play.protocol.PbComment.CommentResponse.getDefaultInstance() : comment_;
                }
            }
            /**
             * <code>.CommentResponse comment = 6;</code>
             */
            private SingleFieldBuilderV3<
                    com.melrovel.play.protocol.PbComment.CommentResponse, com.melrovel.play.protocol.PbComment.CommentResponse.Builder, com.melrovel.play.protocol.PbComment.CommentResponseOrBuilder>
            getCommentFieldBuilder() {
                if (commentBuilder_ == null) {
                    // Seeds the field builder from getComment() and links it to this builder
                    // through getParentForChildren.
                    commentBuilder_ = new SingleFieldBuilderV3<
                            com.melrovel.play.protocol.PbComment.CommentResponse, com.melrovel.play.protocol.PbComment.CommentResponse.Builder, com.melrovel.play.protocol.PbComment.CommentResponseOrBuilder>(
                            getComment(),
                            getParentForChildren(),
                            isClean());
                    comment_ = null;
                }
                return commentBuilder_;
            }
            /**
             * Routes replacement of unknown fields through the superclass's proto3 setter.
             */
            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            /**
             * Appends unknown fields through the superclass, as mergeFrom does with another
             * message's unknown fields.
             */
            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

        }

        /**
         * Protobuf type {@code Response.Error}
         */
        public static final class Error extends GeneratedMessageV3 implements ErrorOrBuilder {

            private static final long serialVersionUID = 0L;

            /**
             * Shared all-default Error. Response.getError returns it when no error is set.
             */
            private static final Error DEFAULT_INSTANCE = new Error();

            /**
             * Parser for Error. Response's parsing constructor passes it to readMessage for tag
             * 18.
             */
            private static final Parser<Error> PARSER = new AbstractParser<Error>() {

                public Error parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new Error(input, extensionRegistry);
                }
            };

            public static Parser<Error> parser() {
                return PARSER;
            }

            private Error(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
                super(builder);
            }

            /**
             * Defaults errorCode to 0 and errorMessage to the empty string. writeTo omits both
             * values.
             */
            private Error() {
                errorCode_ = 0;
                errorMessage_ = "";
            }

            @Override
            public final UnknownFieldSet getUnknownFields() {
                return unknownFields;
            }

            /**
             * Decodes tag 8, field 1 varint, as errorCode and tag 18, field 2 length-delimited, as
             * errorMessage. Any other tag is kept as an unknown field. Reading stops at tag 0 or
             * at an end-group tag.
             */
            private Error(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                this();
                if (extensionRegistry == null) {
                    throw new NullPointerException();
                }
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        switch(tag) {
                            case 0:
                                done = true;
                                break;
                            case 8: {

                                // readInt32 reads a varint. A negative code arrives as a ten-byte
                                // sign-extended varint and comes back as the same int.
                                errorCode_ = input.readInt32();
                                break;
                            }
                            case 18: {
                                // readStringRequireUtf8 rejects invalid UTF-8 with
                                // InvalidProtocolBufferException, so a parsed errorMessage_ starts
                                // out as a String.
                                String s = input.readStringRequireUtf8();

                                errorMessage_ = s;
                                break;
                            }
                            default: {
                                if (!parseUnknownFieldProto3(
                                        input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    // I/O failures are wrapped into a parse exception that carries the partly
                    // decoded Error.
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                } finally {
                    // Freezes the collected unknown fields whether parsing finished or failed.
                    this.unknownFields = unknownFields.build();
                    makeExtensionsImmutable();
                }
            }

            public static final Descriptor getDescriptor() {
                return PbResponse.internal_static_Response_Error_descriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return PbResponse.internal_static_Response_Error_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                com.melrovel.play.protocol.PbResponse.Response.Error.class, com.melrovel.play.protocol.PbResponse.Response.Error.Builder.class);
            }

            public static final int ERRORCODE_FIELD_NUMBER = 1;

            /**
             * int32 without presence. Zero means unset, so a real code of 0 cannot be told apart
             * from no code.
             */
            private int errorCode_;

            /**
             * <code>int32 errorCode = 1;</code>
             * @return The errorCode.
             */
            public int getErrorCode() {
                return errorCode_;
            }

            public static final int ERRORMESSAGE_FIELD_NUMBER = 2;

            /**
             * Holds either a String or a UTF-8 ByteString. Each getter converts on demand and
             * caches its own form back here. volatile makes a cached conversion written by one
             * thread visible in full to others.
             */
            private volatile Object errorMessage_;

            /**
             * <code>string errorMessage = 2;</code>
             * @return The errorMessage.
             */
            public String getErrorMessage() {
                // Decodes a ByteString to a String and caches it, so later calls skip the
                // decoding. A String is returned directly.
                Object ref = errorMessage_;
                if (ref instanceof String) {
                    return (String) ref;
                } else {
                    com.google.protobuf.ByteString bs =
                            (com.google.protobuf.ByteString) ref;
                    String s = bs.toStringUtf8();
                    errorMessage_ = s;
                    return s;
                }
            }
            /**
             * <code>string errorMessage = 2;</code>
             * @return The bytes for errorMessage.
             */
            public com.google.protobuf.ByteString
            getErrorMessageBytes() {
                // Encodes a String to UTF-8 once and caches the bytes. writeTo and
                // getSerializedSize call this to test emptiness, so after the first serialization
                // the field holds bytes.
                Object ref = errorMessage_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b =
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    errorMessage_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }

            private byte memoizedIsInitialized = -1;

            /**
             * Same tri-state cache as Response. Only 1 is ever stored, so every Error reports
             * itself initialized.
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
             * Both fields follow proto3 default omission: errorCode 0 and an empty message are not
             * written, so an all-default Error encodes as no bytes apart from unknown fields.
             * Example: errorCode 5 and message "ok" encode as 08 05 12 02 followed by the two
             * letters, six bytes.
             */
            public void writeTo(CodedOutputStream output) throws IOException {
                if (errorCode_ != 0) {
                    output.writeInt32(1, errorCode_);
                }
                if (!getErrorMessageBytes().isEmpty()) {
                    // writeString takes the Object so it can write an already cached ByteString
                    // without encoding it again.
                    GeneratedMessageV3.writeString(output, 2, errorMessage_);
                }
                unknownFields.writeTo(output);
            }

            /**
             * Cached like Response's size. Example: errorCode -1 costs 11 bytes, 1 tag byte plus
             * 10 varint bytes, because a negative int32 is sign-extended to 64 bits before
             * encoding.
             */
            public int getSerializedSize() {
                int size = memoizedSize;
                if (size != -1) {
                    return size;
                }

                size = 0;
                if (errorCode_ != 0) {
                    size += CodedOutputStream.computeInt32Size(1, errorCode_);
                }
                if (!getErrorMessageBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(2, errorMessage_);
                }
                size += unknownFields.getSerializedSize();
                memoizedSize = size;
                return size;
            }

            /**
             * Neither field has presence, so values are compared directly. Comparing the message
             * through getErrorMessage may decode and cache a String on both objects.
             */
            @Override
            public boolean equals(final Object obj) {
                if (obj == this) {
                    return true;
                }
                if (!(obj instanceof com.melrovel.play.protocol.PbResponse.Response.Error)) {
                    return super.equals(obj);
                }
                com.melrovel.play.protocol.PbResponse.Response.Error other = (com.melrovel.play.protocol.PbResponse.Response.Error) obj;

                boolean result = true;
                result = result && (getErrorCode()
                        == other.getErrorCode());
                result = result && getErrorMessage()
                        .equals(other.getErrorMessage());
                result = result && unknownFields.equals(other.unknownFields);
                return result;
            }

            /**
             * Both fields are always mixed in, defaults included, along with their field numbers
             * and the unknown fields. The result is cached like Response's hash, with 0 meaning
             * not computed.
             */
            @Override
            public int hashCode() {
                if (memoizedHashCode != 0) {
                    return memoizedHashCode;
                }
                int hash = 41;
                hash = (19 * hash) + getDescriptor().hashCode();
                hash = (37 * hash) + ERRORCODE_FIELD_NUMBER;
                hash = (53 * hash) + getErrorCode();
                hash = (37 * hash) + ERRORMESSAGE_FIELD_NUMBER;
                hash = (53 * hash) + getErrorMessage().hashCode();
                hash = (29 * hash) + unknownFields.hashCode();
                memoizedHashCode = hash;
                return hash;
            }

            /**
             * Same entry points as Response's parseFrom family, all routed through Error's parser.
             */
            public static com.melrovel.play.protocol.PbResponse.Response.Error parseFrom(
                    java.nio.ByteBuffer data)
                    throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }
            public static com.melrovel.play.protocol.PbResponse.Response.Error parseFrom(
                    java.nio.ByteBuffer data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }
            public static com.melrovel.play.protocol.PbResponse.Response.Error parseFrom(
                    com.google.protobuf.ByteString data)
                    throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }
            public static com.melrovel.play.protocol.PbResponse.Response.Error parseFrom(
                    com.google.protobuf.ByteString data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }
            public static com.melrovel.play.protocol.PbResponse.Response.Error parseFrom(byte[] data)
                    throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }
            public static com.melrovel.play.protocol.PbResponse.Response.Error parseFrom(
                    byte[] data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }
            public static com.melrovel.play.protocol.PbResponse.Response.Error parseFrom(java.io.InputStream input)
                    throws IOException {
                return GeneratedMessageV3
                        .parseWithIOException(PARSER, input);
            }
            public static com.melrovel.play.protocol.PbResponse.Response.Error parseFrom(
                    java.io.InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageV3
                        .parseWithIOException(PARSER, input, extensionRegistry);
            }
            public static com.melrovel.play.protocol.PbResponse.Response.Error parseDelimitedFrom(java.io.InputStream input)
                    throws IOException {
                return GeneratedMessageV3
                        .parseDelimitedWithIOException(PARSER, input);
            }
            public static com.melrovel.play.protocol.PbResponse.Response.Error parseDelimitedFrom(
                    java.io.InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageV3
                        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
            }
            public static com.melrovel.play.protocol.PbResponse.Response.Error parseFrom(
                    CodedInputStream input)
                    throws IOException {
                return GeneratedMessageV3
                        .parseWithIOException(PARSER, input);
            }
            public static com.melrovel.play.protocol.PbResponse.Response.Error parseFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageV3
                        .parseWithIOException(PARSER, input, extensionRegistry);
            }

            public Builder newBuilderForType() {
                return newBuilder();
            }

            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.toBuilder();
            }

            /**
             * Copies the prototype's non-default fields into a fresh builder.
             */
            public static Builder newBuilder(com.melrovel.play.protocol.PbResponse.Response.Error prototype) {
                return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
            }

            /**
             * The all-default instance gets a fresh builder without a merge. Any other Error is
             * copied in through mergeFrom.
             */
            public Builder toBuilder() {
                return this == DEFAULT_INSTANCE
                        ? new Builder() : new Builder().mergeFrom(this);
            }

            @Override
            protected Builder newBuilderForType(
                    BuilderParent parent) {
                Builder builder = new Builder(parent);
                return builder;
            }

            public static com.melrovel.play.protocol.PbResponse.Response.Error getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            @Override
            public Parser<Error> getParserForType() {
                return PARSER;
            }

            @Override
            public com.melrovel.play.protocol.PbResponse.Response.Error getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            /**
             * Protobuf type {@code Response.Error}
             */
            public static final class Builder extends
                    com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
                    com.melrovel.play.protocol.PbResponse.Response.ErrorOrBuilder {

                public static final Descriptor getDescriptor() {
                    return PbResponse.internal_static_Response_Error_descriptor;
                }

                protected FieldAccessorTable internalGetFieldAccessorTable() {
                    return PbResponse.internal_static_Response_Error_fieldAccessorTable
                            .ensureFieldAccessorsInitialized(
                                    com.melrovel.play.protocol.PbResponse.Response.Error.class, com.melrovel.play.protocol.PbResponse.Response.Error.Builder.class);
                }

                private Builder() {
                    maybeForceBuilderInitialization();
                }

                private Builder(
                        BuilderParent parent) {
                    super(parent);
                    maybeForceBuilderInitialization();
                }
                private void maybeForceBuilderInitialization() {
                    if (com.google.protobuf.GeneratedMessageV3
                            .alwaysUseFieldBuilders) {
                    }
                }

                /**
                 * Resets both fields to their defaults. There are no nested field builders to
                 * discard.
                 */
                @Override
                public Builder clear() {
                    super.clear();
                    errorCode_ = 0;

                    errorMessage_ = "";

                    return this;
                }

                @Override
                public Descriptor getDescriptorForType() {
                    return PbResponse.internal_static_Response_Error_descriptor;
                }

                @Override
                public com.melrovel.play.protocol.PbResponse.Response.Error getDefaultInstanceForType() {
                    return com.melrovel.play.protocol.PbResponse.Response.Error.getDefaultInstance();
                }

                @Override
                public com.melrovel.play.protocol.PbResponse.Response.Error build() {
                    // isInitialized always passes for Error, so build never throws here.
                    com.melrovel.play.protocol.PbResponse.Response.Error result = buildPartial();
                    if (!result.isInitialized()) {
                        throw newUninitializedMessageException(result);
                    }
                    return result;
                }

                @Override
                public com.melrovel.play.protocol.PbResponse.Response.Error buildPartial() {
                    // Passes errorMessage_ over as it is, whether String or ByteString. The
                    // message's getters convert later, on demand.
                    com.melrovel.play.protocol.PbResponse.Response.Error result = new com.melrovel.play.protocol.PbResponse.Response.Error(this);
                    result.errorCode_ = errorCode_;
                    result.errorMessage_ = errorMessage_;
                    onBuilt();
                    return result;
                }

                @Override
                public Builder clone() {
                    return super.clone();
                }

                @Override
                public Builder setField(
                        FieldDescriptor field,
                        Object value) {
                    return super.setField(field, value);
                }

                @Override
                public Builder clearField(
                        FieldDescriptor field) {
                    return super.clearField(field);
                }

                @Override
                public Builder clearOneof(
                        OneofDescriptor oneof) {
                    return super.clearOneof(oneof);
                }

                @Override
                public Builder setRepeatedField(
                        FieldDescriptor field,
                        int index, Object value) {
                    return super.setRepeatedField(field, index, value);
                }

                @Override
                public Builder addRepeatedField(
                        FieldDescriptor field,
                        Object value) {
                    return super.addRepeatedField(field, value);
                }

                @Override
                public Builder mergeFrom(Message other) {
                    if (other instanceof com.melrovel.play.protocol.PbResponse.Response.Error) {
                        return mergeFrom((com.melrovel.play.protocol.PbResponse.Response.Error)other);
                    } else {
                        super.mergeFrom(other);
                        return this;
                    }
                }

                /**
                 * errorCode is copied only when non-zero and errorMessage only when non-empty, so
                 * default values in other never erase values here. The raw errorMessage_ object is
                 * copied directly, avoiding a decode and re-encode.
                 */
                public Builder mergeFrom(com.melrovel.play.protocol.PbResponse.Response.Error other) {
                    if (other == com.melrovel.play.protocol.PbResponse.Response.Error.getDefaultInstance()) {
                        return this;
                    }
                    if (other.getErrorCode() != 0) {
                        setErrorCode(other.getErrorCode());
                    }
                    if (!other.getErrorMessage()
                            .isEmpty()) {
                        errorMessage_ = other.errorMessage_;
                        onChanged();
                    }
                    this.mergeUnknownFields(other.unknownFields);
                    onChanged();
                    return this;
                }

                @Override
                public final boolean isInitialized() {
                    return true;
                }

                @Override
                public Builder mergeFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws IOException {
                    // Same partial-merge handling as Response's builder. Fields read before a
                    // failure are still merged before the exception propagates.
                    com.melrovel.play.protocol.PbResponse.Response.Error parsedMessage = null;
                    try {
                        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (com.melrovel.play.protocol.PbResponse.Response.Error) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    } finally {
                        if (parsedMessage != null) {
                            mergeFrom(parsedMessage);
                        }
                    }
                    return this;
                }

                /**
                 * Builder copy of the code. It starts at 0, the unset value.
                 */
                private int errorCode_ ;

                /**
                 * <code>int32 errorCode = 1;</code>
                 * @return The errorCode.
                 */
                public int getErrorCode() {
                    return errorCode_;
                }

                /**
                 * <code>int32 errorCode = 1;</code>
                 * @param value The errorCode to set.
                 * @return This builder for chaining.
                 */
                public Builder setErrorCode(int value) {

                    errorCode_ = value;
                    onChanged();
                    return this;
                }

                /**
                 * <code>int32 errorCode = 1;</code>
                 * @return This builder for chaining.
                 */
                public Builder clearErrorCode() {

                    errorCode_ = 0;
                    onChanged();
                    return this;
                }

                /**
                 * Same String-or-ByteString holder as in the message. It starts as the empty
                 * string.
                 */
                private Object errorMessage_ = "";

                /**
                 * <code>string errorMessage = 2;</code>
                 * @return The errorMessage.
                 */
                public String getErrorMessage() {
                    // The check is the reverse of the message's getter but has the same effect: it
                    // decodes a ByteString once and caches the String.
                    Object ref = errorMessage_;
                    if (!(ref instanceof String)) {
                        com.google.protobuf.ByteString bs =
                                (com.google.protobuf.ByteString) ref;
                        String s = bs.toStringUtf8();
                        errorMessage_ = s;
                        return s;
                    } else {
                        return (String) ref;
                    }
                }
                /**
                 * <code>string errorMessage = 2;</code>
                 * @return The bytes for errorMessage.
                 */
                public com.google.protobuf.ByteString
                getErrorMessageBytes() {
                    // Caches UTF-8 bytes in place of the String, so the next buildPartial passes
                    // bytes to the message.
                    Object ref = errorMessage_;
                    if (ref instanceof String) {
                        com.google.protobuf.ByteString b =
                                com.google.protobuf.ByteString.copyFromUtf8(
                                        (String) ref);
                        errorMessage_ = b;
                        return b;
                    } else {
                        return (com.google.protobuf.ByteString) ref;
                    }
                }
                /**
                 * <code>string errorMessage = 2;</code>
                 * @param value The errorMessage to set.
                 * @return This builder for chaining.
                 */
                public Builder setErrorMessage(
                        String value) {
                    // Null is rejected. An empty string is accepted and behaves like unset on the
                    // wire.
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    errorMessage_ = value;
                    onChanged();
                    return this;
                }
                /**
                 * <code>string errorMessage = 2;</code>
                 * @return This builder for chaining.
                 */
                public Builder clearErrorMessage() {

                    // Resets to the default instance's message, the empty string, which writeTo
                    // then omits.
                    errorMessage_ = getDefaultInstance().getErrorMessage();
                    onChanged();
                    return this;
                }
                /**
                 * <code>string errorMessage = 2;</code>
                 * @param value The bytes for errorMessage to set.
                 * @return This builder for chaining.
                 */
                public Builder setErrorMessageBytes(
                        com.google.protobuf.ByteString value) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    // Rejects bytes that are not valid UTF-8 by throwing, the same rule
                    // readStringRequireUtf8 enforces while parsing.
                    checkByteStringIsUtf8(value);

                    errorMessage_ = value;
                    onChanged();
                    return this;
                }
                @Override
                public final Builder setUnknownFields(
                        final UnknownFieldSet unknownFields) {
                    return super.setUnknownFieldsProto3(unknownFields);
                }

                @Override
                public final Builder mergeUnknownFields(
                        final UnknownFieldSet unknownFields) {
                    return super.mergeUnknownFields(unknownFields);
                }

            }

        }

        /**
         * Read accessors shared by Error and Error.Builder, so code can accept either a finished
         * Error or one still being assembled. Neither field has a has method, because proto3
         * scalars carry no presence.
         */
        public interface ErrorOrBuilder extends
                com.google.protobuf.MessageOrBuilder {

            /**
             * <code>int32 errorCode = 1;</code>
             * @return The errorCode.
             */
            int getErrorCode();

            /**
             * <code>string errorMessage = 2;</code>
             * @return The errorMessage.
             */
            String getErrorMessage();

            /**
             * <code>string errorMessage = 2;</code>
             * @return The bytes for errorMessage.
             */
            com.google.protobuf.ByteString
            getErrorMessageBytes();

        }
    }

    /**
     * Read accessors shared by Response and its Builder. The sub-messages get has methods because
     * message fields track presence through nullness, while success gets none because its false
     * default cannot be told apart from unset.
     */
    public interface ResponseOrBuilder extends
            com.google.protobuf.MessageOrBuilder {

        /**
         * <code>bool success = 1;</code>
         * @return The success.
         */
        boolean getSuccess();

        /**
         * <code>.Response.Error error = 2;</code>
         * @return Whether the error field is set.
         */
        boolean hasError();

        /**
         * <code>.Response.Error error = 2;</code>
         * @return The error.
         */
        com.melrovel.play.protocol.PbResponse.Response.Error getError();
        /**
         * <code>.Response.Error error = 2;</code>
         */
        com.melrovel.play.protocol.PbResponse.Response.ErrorOrBuilder getErrorOrBuilder();

        /**
         * <code>.JoinLiveRoomResponse joinLiveRoom = 3;</code>
         * @return Whether the joinLiveRoom field is set.
         */
        boolean hasJoinLiveRoom();

        /**
         * <code>.JoinLiveRoomResponse joinLiveRoom = 3;</code>
         * @return The joinLiveRoom.
         */
        com.melrovel.play.protocol.PbJoinLiveRoom.JoinLiveRoomResponse getJoinLiveRoom();
        /**
         * <code>.JoinLiveRoomResponse joinLiveRoom = 3;</code>
         */
        com.melrovel.play.protocol.PbJoinLiveRoom.JoinLiveRoomResponseOrBuilder getJoinLiveRoomOrBuilder();

        /**
         * <code>.AnswerQuestionResponse answerQuestion = 4;</code>
         * @return Whether the answerQuestion field is set.
         */
        boolean hasAnswerQuestion();

        /**
         * <code>.AnswerQuestionResponse answerQuestion = 4;</code>
         * @return The answerQuestion.
         */
        com.melrovel.play.protocol.PbAnswerQuestion.AnswerQuestionResponse getAnswerQuestion();
        /**
         * <code>.AnswerQuestionResponse answerQuestion = 4;</code>
         */
        com.melrovel.play.protocol.PbAnswerQuestion.AnswerQuestionResponseOrBuilder getAnswerQuestionOrBuilder();

        /**
         * <code>.GrabRedBagResponse grabRedBag = 5;</code>
         * @return Whether the grabRedBag field is set.
         */
        boolean hasGrabRedBag();

        /**
         * <code>.GrabRedBagResponse grabRedBag = 5;</code>
         * @return The grabRedBag.
         */
        com.melrovel.play.protocol.PbGrabRedBag.GrabRedBagResponse getGrabRedBag();
        /**
         * <code>.GrabRedBagResponse grabRedBag = 5;</code>
         */
        com.melrovel.play.protocol.PbGrabRedBag.GrabRedBagResponseOrBuilder getGrabRedBagOrBuilder();

        /**
         * <code>.CommentResponse comment = 6;</code>
         * @return Whether the comment field is set.
         */
        boolean hasComment();

        /**
         * <code>.CommentResponse comment = 6;</code>
         * @return The comment.
         */
        com.melrovel.play.protocol.PbComment.CommentResponse getComment();
        /**
         * <code>.CommentResponse comment = 6;</code>
         */
        com.melrovel.play.protocol.PbComment.CommentResponseOrBuilder getCommentOrBuilder();

    }
}
