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
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PbCommentNotification
{
    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor internal_static_CommentNotification_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_CommentNotification_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_CommentNotification_CommentItem_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_CommentNotification_CommentItem_fieldAccessorTable;
    
    private PbCommentNotification() {}
    
    public static Descriptors.FileDescriptor getDescriptor() {
        return PbCommentNotification.descriptor;
    }
    
    public static void registerAllExtensions(final ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite)extensionRegistry);
    }
    
    public static void registerAllExtensions(final ExtensionRegistryLite extensionRegistryLite) {
    }
    
    static {
        final String[] array2;
        final String[] array = array2 = new String[2];
        array2[0] = "\n\u001acomment_notification.proto\"\u008c\u0001\n\u0013CommentNotification\u00126\n\fcommentItems\u0018\u0001 \u0003(\u000b2 .CommentNotification.CommentItem\u001a=\n\u000bCommentItem\u0012\u000b\n\u0003uid\u0018\u0001 \u0001(\t\u0012\u0010\n\bnickName\u0018\u0002 \u0001(\t\u0012\u000f\n\u0007content\u0018\u0003 \u0001(\t";
        array2[1] = "B3\n\u001acom.melrovel.play.protocolB\u0015PbCommentNotificationb\u0006proto3";
        Descriptors.FileDescriptor.InternalDescriptorAssigner internalDescriptorAssigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(final Descriptors.FileDescriptor fileDescriptor) {
                PbCommentNotification.descriptor = fileDescriptor;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(array, new Descriptors.FileDescriptor[0], internalDescriptorAssigner);
        internal_static_CommentNotification_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_CommentNotification_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(PbCommentNotification.internal_static_CommentNotification_descriptor, new String[] { "CommentItems" });
        internal_static_CommentNotification_CommentItem_descriptor = PbCommentNotification.internal_static_CommentNotification_descriptor.getNestedTypes().get(0);
        internal_static_CommentNotification_CommentItem_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(PbCommentNotification.internal_static_CommentNotification_CommentItem_descriptor, new String[] { "Uid", "NickName", "Content" });
    }
    
    public static final class CommentNotification extends GeneratedMessageV3 implements CommentNotificationOrBuilder
    {
        private static final long serialVersionUID = 0L;
        public static final int COMMENTITEMS_FIELD_NUMBER = 1;
        private List<CommentItem> commentItems_;
        private byte memoizedIsInitialized;
        private static final CommentNotification DEFAULT_INSTANCE;
        private static final Parser<CommentNotification> PARSER;
        
        private CommentNotification(final GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }
        
        private CommentNotification() {
            this.memoizedIsInitialized = -1;
            this.commentItems_ = Collections.emptyList();
        }
        
        private CommentNotification(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistryLite == null) {
                throw new NullPointerException();
            }
            final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            int mutableBits = 0;
            boolean done = false;
            try {
                try {
                    while (!done) {
                        final int tag = codedInputStream.readTag();
                        switch (tag) {
                            case 0: {
                                done = true;
                                continue;
                            }
                            default: {
                                if (!this.parseUnknownFieldProto3(codedInputStream, unknownFields, extensionRegistryLite, tag)) {
                                    done = true;
                                    continue;
                                }
                                continue;
                            }
                            case 10: {
                                if ((mutableBits & 0x1) != 0x1) {
                                    this.commentItems_ = new ArrayList<CommentItem>();
                                    mutableBits |= 0x1;
                                }
                                this.commentItems_.add(codedInputStream.readMessage(CommentItem.parser(), extensionRegistryLite));
                                continue;
                            }
                        }
                    }
                }
                catch (InvalidProtocolBufferException ex) {
                    throw ex.setUnfinishedMessage(this);
                }
                catch (IOException ex2) {
                    throw new InvalidProtocolBufferException(ex2).setUnfinishedMessage(this);
                }
            }
            catch (Throwable t) {
                if ((mutableBits & 0x1) == 0x1) {
                    this.commentItems_ = Collections.unmodifiableList(this.commentItems_);
                }
                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
                throw t;
            }
            if ((mutableBits & 0x1) == 0x1) {
                this.commentItems_ = Collections.unmodifiableList(this.commentItems_);
            }
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
        }
        
        public static CommentNotification getDefaultInstance() {
            return CommentNotification.DEFAULT_INSTANCE;
        }
        
        public static final Descriptors.Descriptor getDescriptor() {
            return PbCommentNotification.internal_static_CommentNotification_descriptor;
        }
        
        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
        
        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return PbCommentNotification.internal_static_CommentNotification_fieldAccessorTable.ensureFieldAccessorsInitialized(CommentNotification.class, Builder.class);
        }
        
        @Override
        public List<CommentItem> getCommentItemsList() {
            return this.commentItems_;
        }
        
        @Override
        public List<? extends CommentItemOrBuilder> getCommentItemsOrBuilderList() {
            return this.commentItems_;
        }
        
        @Override
        public int getCommentItemsCount() {
            return this.commentItems_.size();
        }
        
        @Override
        public CommentItem getCommentItems(final int index) {
            return this.commentItems_.get(index);
        }
        
        @Override
        public CommentItemOrBuilder getCommentItemsOrBuilder(final int index) {
            return this.commentItems_.get(index);
        }
        
        @Override
        public final boolean isInitialized() {
            final byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }
        
        @Override
        public void writeTo(final CodedOutputStream codedOutputStream) throws IOException {
            for (int i = 0; i < this.commentItems_.size(); ++i) {
                codedOutputStream.writeMessage(1, this.commentItems_.get(i));
            }
            this.unknownFields.writeTo(codedOutputStream);
        }
        
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int itemsSize = 0;
            for (int i = 0; i < this.commentItems_.size(); ++i) {
                itemsSize += CodedOutputStream.computeMessageSize(1, this.commentItems_.get(i));
            }
            this.memoizedSize = itemsSize + this.unknownFields.getSerializedSize();
            return this.memoizedSize;
        }
        
        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof CommentNotification)) {
                return super.equals(o);
            }
            final CommentNotification commentNotification = (CommentNotification)o;
            return (this.getCommentItemsList().equals(commentNotification.getCommentItemsList()) ? 1 : 0) != 0 && this.unknownFields.equals(commentNotification.unknownFields);
        }
        
        @Override
        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash != 0) {
                return hash;
            }
            int i = 779 + getDescriptor().hashCode();
            if (this.getCommentItemsCount() > 0) {
                i = 53 * (37 * i + 1) + this.getCommentItemsList().hashCode();
            }
            hash = 29 * i + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }
        
        public static CommentNotification parseFrom(final ByteBuffer buffer) throws InvalidProtocolBufferException {
            return CommentNotification.PARSER.parseFrom(buffer);
        }
        
        public static CommentNotification parseFrom(final ByteBuffer buffer, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return CommentNotification.PARSER.parseFrom(buffer, extensionRegistryLite);
        }
        
        public static CommentNotification parseFrom(final ByteString byteString) throws InvalidProtocolBufferException {
            return CommentNotification.PARSER.parseFrom(byteString);
        }
        
        public static CommentNotification parseFrom(final ByteString byteString, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return CommentNotification.PARSER.parseFrom(byteString, extensionRegistryLite);
        }
        
        public static CommentNotification parseFrom(final byte[] array) throws InvalidProtocolBufferException {
            return CommentNotification.PARSER.parseFrom(array);
        }
        
        public static CommentNotification parseFrom(final byte[] array, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return CommentNotification.PARSER.parseFrom(array, extensionRegistryLite);
        }
        
        public static CommentNotification parseFrom(final InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(CommentNotification.PARSER, inputStream);
        }
        
        public static CommentNotification parseFrom(final InputStream inputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(CommentNotification.PARSER, inputStream, extensionRegistryLite);
        }
        
        public static CommentNotification parseDelimitedFrom(final InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(CommentNotification.PARSER, inputStream);
        }
        
        public static CommentNotification parseDelimitedFrom(final InputStream inputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(CommentNotification.PARSER, inputStream, extensionRegistryLite);
        }
        
        public static CommentNotification parseFrom(final CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(CommentNotification.PARSER, codedInputStream);
        }
        
        public static CommentNotification parseFrom(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(CommentNotification.PARSER, codedInputStream, extensionRegistryLite);
        }
        
        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }
        
        public static Builder newBuilder() {
            return CommentNotification.DEFAULT_INSTANCE.toBuilder();
        }
        
        public static Builder newBuilder(final CommentNotification commentNotification) {
            return CommentNotification.DEFAULT_INSTANCE.toBuilder().mergeFrom(commentNotification);
        }
        
        @Override
        public Builder toBuilder() {
            return (this == CommentNotification.DEFAULT_INSTANCE) ? new Builder() : new Builder().mergeFrom(this);
        }
        
        @Override
        protected Builder newBuilderForType(final BuilderParent builderParent) {
            return new Builder(builderParent);
        }
        
        @Override
        public CommentNotification getDefaultInstanceForType() {
            return CommentNotification.DEFAULT_INSTANCE;
        }
        
        public static Parser<CommentNotification> parser() {
            return CommentNotification.PARSER;
        }
        
        @Override
        public Parser<CommentNotification> getParserForType() {
            return CommentNotification.PARSER;
        }
        
        static {
            DEFAULT_INSTANCE = new CommentNotification();
            PARSER = new AbstractParser<CommentNotification>() {
                @Override
                public CommentNotification parsePartialFrom(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                    return new CommentNotification(codedInputStream, extensionRegistryLite);
                }
            };
        }
        
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements CommentNotificationOrBuilder
        {
            private int bitField0_;
            private List<CommentItem> commentItems_;
            private RepeatedFieldBuilderV3<CommentItem, CommentItem.Builder, CommentItemOrBuilder> commentItemsBuilder_;
            
            public static final Descriptors.Descriptor getDescriptor() {
                return PbCommentNotification.internal_static_CommentNotification_descriptor;
            }
            
            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return PbCommentNotification.internal_static_CommentNotification_fieldAccessorTable.ensureFieldAccessorsInitialized(CommentNotification.class, Builder.class);
            }
            
            private Builder() {
                this.commentItems_ = Collections.emptyList();
                this.maybeForceBuilderInitialization();
            }
            
            private Builder(final BuilderParent builderParent) {
                super(builderParent);
                this.commentItems_ = Collections.emptyList();
                this.maybeForceBuilderInitialization();
            }
            
            private void maybeForceBuilderInitialization() {
                if (CommentNotification.alwaysUseFieldBuilders) {
                    this.getCommentItemsFieldBuilder();
                }
            }
            
            @Override
            public Builder clear() {
                super.clear();
                if (this.commentItemsBuilder_ == null) {
                    this.commentItems_ = Collections.emptyList();
                    this.bitField0_ &= 0xFFFFFFFE;
                }
                else {
                    this.commentItemsBuilder_.clear();
                }
                return this;
            }
            
            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return PbCommentNotification.internal_static_CommentNotification_descriptor;
            }
            
            @Override
            public CommentNotification getDefaultInstanceForType() {
                return CommentNotification.getDefaultInstance();
            }
            
            @Override
            public CommentNotification build() {
                final CommentNotification partial = this.buildPartial();
                if (!partial.isInitialized()) {
                    throw newUninitializedMessageException((Message)partial);
                }
                return partial;
            }
            
            @Override
            public CommentNotification buildPartial() {
                final CommentNotification commentNotification = new CommentNotification(this);
                final int bitField0_ = this.bitField0_;
                if (this.commentItemsBuilder_ == null) {
                    if ((this.bitField0_ & 0x1) == 0x1) {
                        this.commentItems_ = Collections.unmodifiableList(this.commentItems_);
                        this.bitField0_ &= 0xFFFFFFFE;
                    }
                    commentNotification.commentItems_ = this.commentItems_;
                }
                else {
                    commentNotification.commentItems_ = this.commentItemsBuilder_.build();
                }
                this.onBuilt();
                return commentNotification;
            }
            
            @Override
            public Builder clone() {
                return (Builder)super.clone();
            }
            
            @Override
            public Builder setField(final Descriptors.FieldDescriptor fieldDescriptor, final Object o) {
                return (Builder)super.setField(fieldDescriptor, o);
            }
            
            @Override
            public Builder clearField(final Descriptors.FieldDescriptor fieldDescriptor) {
                return (Builder)super.clearField(fieldDescriptor);
            }
            
            @Override
            public Builder clearOneof(final Descriptors.OneofDescriptor oneofDescriptor) {
                return (Builder)super.clearOneof(oneofDescriptor);
            }
            
            @Override
            public Builder setRepeatedField(final Descriptors.FieldDescriptor fieldDescriptor, final int index, final Object o) {
                return (Builder)super.setRepeatedField(fieldDescriptor, index, o);
            }
            
            @Override
            public Builder addRepeatedField(final Descriptors.FieldDescriptor fieldDescriptor, final Object o) {
                return (Builder)super.addRepeatedField(fieldDescriptor, o);
            }
            
            @Override
            public Builder mergeFrom(final Message message) {
                if (message instanceof CommentNotification) {
                    return this.mergeFrom((CommentNotification)message);
                }
                super.mergeFrom(message);
                return this;
            }
            
            public Builder mergeFrom(final CommentNotification commentNotification) {
                if (commentNotification == CommentNotification.getDefaultInstance()) {
                    return this;
                }
                if (this.commentItemsBuilder_ == null) {
                    if (!commentNotification.commentItems_.isEmpty()) {
                        if (this.commentItems_.isEmpty()) {
                            this.commentItems_ = commentNotification.commentItems_;
                            this.bitField0_ &= 0xFFFFFFFE;
                        }
                        else {
                            this.ensureCommentItemsIsMutable();
                            this.commentItems_.addAll(commentNotification.commentItems_);
                        }
                        this.onChanged();
                    }
                }
                else if (!commentNotification.commentItems_.isEmpty()) {
                    if (this.commentItemsBuilder_.isEmpty()) {
                        this.commentItemsBuilder_.dispose();
                        this.commentItemsBuilder_ = null;
                        this.commentItems_ = commentNotification.commentItems_;
                        this.bitField0_ &= 0xFFFFFFFE;
                        this.commentItemsBuilder_ = (CommentNotification.alwaysUseFieldBuilders ? this.getCommentItemsFieldBuilder() : null);
                    }
                    else {
                        this.commentItemsBuilder_.addAllMessages(commentNotification.commentItems_);
                    }
                }
                this.mergeUnknownFields(commentNotification.unknownFields);
                this.onChanged();
                return this;
            }
            
            @Override
            public final boolean isInitialized() {
                return true;
            }
            
            @Override
            public Builder mergeFrom(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
                CommentNotification commentNotification = null;
                try {
                    commentNotification = (CommentNotification)CommentNotification.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                }
                catch (InvalidProtocolBufferException ex) {
                    commentNotification = (CommentNotification)ex.getUnfinishedMessage();
                    throw ex.unwrapIOException();
                }
                finally {
                    if (commentNotification != null) {
                        this.mergeFrom(commentNotification);
                    }
                }
                return this;
            }
            
            private void ensureCommentItemsIsMutable() {
                if ((this.bitField0_ & 0x1) != 0x1) {
                    this.commentItems_ = new ArrayList<CommentItem>(this.commentItems_);
                    this.bitField0_ |= 0x1;
                }
            }
            
            @Override
            public List<CommentItem> getCommentItemsList() {
                if (this.commentItemsBuilder_ == null) {
                    return Collections.unmodifiableList(this.commentItems_);
                }
                return this.commentItemsBuilder_.getMessageList();
            }
            
            @Override
            public int getCommentItemsCount() {
                if (this.commentItemsBuilder_ == null) {
                    return this.commentItems_.size();
                }
                return this.commentItemsBuilder_.getCount();
            }
            
            @Override
            public CommentItem getCommentItems(final int index) {
                if (this.commentItemsBuilder_ == null) {
                    return this.commentItems_.get(index);
                }
                return this.commentItemsBuilder_.getMessage(index);
            }
            
            public Builder setCommentItems(final int index, final CommentItem commentItem) {
                if (this.commentItemsBuilder_ == null) {
                    if (commentItem == null) {
                        throw new NullPointerException();
                    }
                    this.ensureCommentItemsIsMutable();
                    this.commentItems_.set(index, commentItem);
                    this.onChanged();
                }
                else {
                    this.commentItemsBuilder_.setMessage(index, commentItem);
                }
                return this;
            }
            
            public Builder setCommentItems(final int index, final CommentItem.Builder builder) {
                if (this.commentItemsBuilder_ == null) {
                    this.ensureCommentItemsIsMutable();
                    this.commentItems_.set(index, builder.build());
                    this.onChanged();
                }
                else {
                    this.commentItemsBuilder_.setMessage(index, builder.build());
                }
                return this;
            }
            
            public Builder addCommentItems(final CommentItem commentItem) {
                if (this.commentItemsBuilder_ == null) {
                    if (commentItem == null) {
                        throw new NullPointerException();
                    }
                    this.ensureCommentItemsIsMutable();
                    this.commentItems_.add(commentItem);
                    this.onChanged();
                }
                else {
                    this.commentItemsBuilder_.addMessage(commentItem);
                }
                return this;
            }
            
            public Builder addCommentItems(final int index, final CommentItem commentItem) {
                if (this.commentItemsBuilder_ == null) {
                    if (commentItem == null) {
                        throw new NullPointerException();
                    }
                    this.ensureCommentItemsIsMutable();
                    this.commentItems_.add(index, commentItem);
                    this.onChanged();
                }
                else {
                    this.commentItemsBuilder_.addMessage(index, commentItem);
                }
                return this;
            }
            
            public Builder addCommentItems(final CommentItem.Builder builder) {
                if (this.commentItemsBuilder_ == null) {
                    this.ensureCommentItemsIsMutable();
                    this.commentItems_.add(builder.build());
                    this.onChanged();
                }
                else {
                    this.commentItemsBuilder_.addMessage(builder.build());
                }
                return this;
            }
            
            public Builder addCommentItems(final int index, final CommentItem.Builder builder) {
                if (this.commentItemsBuilder_ == null) {
                    this.ensureCommentItemsIsMutable();
                    this.commentItems_.add(index, builder.build());
                    this.onChanged();
                }
                else {
                    this.commentItemsBuilder_.addMessage(index, builder.build());
                }
                return this;
            }
            
            public Builder addAllCommentItems(final Iterable<? extends CommentItem> iterable) {
                if (this.commentItemsBuilder_ == null) {
                    this.ensureCommentItemsIsMutable();
                    AbstractMessageLite.Builder.addAll(iterable, this.commentItems_);
                    this.onChanged();
                }
                else {
                    this.commentItemsBuilder_.addAllMessages(iterable);
                }
                return this;
            }
            
            public Builder clearCommentItems() {
                if (this.commentItemsBuilder_ == null) {
                    this.commentItems_ = Collections.emptyList();
                    this.bitField0_ &= 0xFFFFFFFE;
                    this.onChanged();
                }
                else {
                    this.commentItemsBuilder_.clear();
                }
                return this;
            }
            
            public Builder removeCommentItems(final int index) {
                if (this.commentItemsBuilder_ == null) {
                    this.ensureCommentItemsIsMutable();
                    this.commentItems_.remove(index);
                    this.onChanged();
                }
                else {
                    this.commentItemsBuilder_.remove(index);
                }
                return this;
            }
            
            public CommentItem.Builder getCommentItemsBuilder(final int index) {
                return (CommentItem.Builder)this.getCommentItemsFieldBuilder().getBuilder(index);
            }
            
            @Override
            public CommentItemOrBuilder getCommentItemsOrBuilder(final int index) {
                if (this.commentItemsBuilder_ == null) {
                    return this.commentItems_.get(index);
                }
                return this.commentItemsBuilder_.getMessageOrBuilder(index);
            }
            
            @Override
            public List<? extends CommentItemOrBuilder> getCommentItemsOrBuilderList() {
                if (this.commentItemsBuilder_ != null) {
                    return this.commentItemsBuilder_.getMessageOrBuilderList();
                }
                return Collections.unmodifiableList(this.commentItems_);
            }
            
            public CommentItem.Builder addCommentItemsBuilder() {
                return (CommentItem.Builder)this.getCommentItemsFieldBuilder().addBuilder(CommentItem.getDefaultInstance());
            }
            
            public CommentItem.Builder addCommentItemsBuilder(final int index) {
                return (CommentItem.Builder)this.getCommentItemsFieldBuilder().addBuilder(index, CommentItem.getDefaultInstance());
            }
            
            public List<CommentItem.Builder> getCommentItemsBuilderList() {
                return this.getCommentItemsFieldBuilder().getBuilderList();
            }
            
            private RepeatedFieldBuilderV3<CommentItem, CommentItem.Builder, CommentItemOrBuilder> getCommentItemsFieldBuilder() {
                if (this.commentItemsBuilder_ == null) {
                    this.commentItemsBuilder_ = new RepeatedFieldBuilderV3<>(this.commentItems_, (this.bitField0_ & 0x1) == 0x1, this.getParentForChildren(), this.isClean());
                    this.commentItems_ = null;
                }
                return this.commentItemsBuilder_;
            }
            
            @Override
            public final Builder setUnknownFields(final UnknownFieldSet unknownFieldSet) {
                return (Builder)super.setUnknownFieldsProto3(unknownFieldSet);
            }
            
            @Override
            public final Builder mergeUnknownFields(final UnknownFieldSet unknownFieldSet) {
                return (Builder)super.mergeUnknownFields(unknownFieldSet);
            }
        }
        
        public interface CommentItemOrBuilder extends MessageOrBuilder
        {
            String getUid();
            
            ByteString getUidBytes();
            
            String getNickName();
            
            ByteString getNickNameBytes();
            
            String getContent();
            
            ByteString getContentBytes();
        }
        
        public static final class CommentItem extends GeneratedMessageV3 implements CommentItemOrBuilder
        {
            private static final long serialVersionUID = 0L;
            public static final int UID_FIELD_NUMBER = 1;
            private volatile Object uid_;
            public static final int NICKNAME_FIELD_NUMBER = 2;
            private volatile Object nickName_;
            public static final int CONTENT_FIELD_NUMBER = 3;
            private volatile Object content_;
            private byte memoizedIsInitialized;
            private static final CommentItem DEFAULT_INSTANCE;
            private static final Parser<CommentItem> PARSER;
            
            private CommentItem(final GeneratedMessageV3.Builder<?> builder) {
                super(builder);
                this.memoizedIsInitialized = -1;
            }
            
            private CommentItem() {
                this.memoizedIsInitialized = -1;
                this.uid_ = "";
                this.nickName_ = "";
                this.content_ = "";
            }
            
            private CommentItem(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                this();
                if (extensionRegistryLite == null) {
                    throw new NullPointerException();
                }
                final UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
                boolean done = false;
                try {
                    try {
                        while (!done) {
                            final int tag = codedInputStream.readTag();
                            switch (tag) {
                                case 0: {
                                    done = true;
                                    continue;
                                }
                                default: {
                                    if (!this.parseUnknownFieldProto3(codedInputStream, unknownFields, extensionRegistryLite, tag)) {
                                        done = true;
                                        continue;
                                    }
                                    continue;
                                }
                                case 10: {
                                    this.uid_ = codedInputStream.readStringRequireUtf8();
                                    continue;
                                }
                                case 18: {
                                    this.nickName_ = codedInputStream.readStringRequireUtf8();
                                    continue;
                                }
                                case 26: {
                                    this.content_ = codedInputStream.readStringRequireUtf8();
                                    continue;
                                }
                            }
                        }
                    }
                    catch (InvalidProtocolBufferException ex) {
                        throw ex.setUnfinishedMessage(this);
                    }
                    catch (IOException ex2) {
                        throw new InvalidProtocolBufferException(ex2).setUnfinishedMessage(this);
                    }
                }
                catch (Throwable t) {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                    throw t;
                }
                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }
            
            public static CommentItem getDefaultInstance() {
                return CommentItem.DEFAULT_INSTANCE;
            }
            
            public static final Descriptors.Descriptor getDescriptor() {
                return PbCommentNotification.internal_static_CommentNotification_CommentItem_descriptor;
            }
            
            @Override
            public final UnknownFieldSet getUnknownFields() {
                return this.unknownFields;
            }
            
            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return PbCommentNotification.internal_static_CommentNotification_CommentItem_fieldAccessorTable.ensureFieldAccessorsInitialized(CommentItem.class, Builder.class);
            }
            
            @Override
            public String getUid() {
                final Object uid = this.uid_;
                if (uid instanceof String) {
                    return (String)uid;
                }
                final String s = ((ByteString)uid).toStringUtf8();
                this.uid_ = s;
                return s;
            }
            
            @Override
            public ByteString getUidBytes() {
                final Object uid = this.uid_;
                if (uid instanceof String) {
                    final ByteString byteString = ByteString.copyFromUtf8((String)uid);
                    this.uid_ = byteString;
                    return byteString;
                }
                return (ByteString)uid;
            }
            
            @Override
            public String getNickName() {
                final Object nickName = this.nickName_;
                if (nickName instanceof String) {
                    return (String)nickName;
                }
                final String s = ((ByteString)nickName).toStringUtf8();
                this.nickName_ = s;
                return s;
            }
            
            @Override
            public ByteString getNickNameBytes() {
                final Object nickName = this.nickName_;
                if (nickName instanceof String) {
                    final ByteString byteString = ByteString.copyFromUtf8((String)nickName);
                    this.nickName_ = byteString;
                    return byteString;
                }
                return (ByteString)nickName;
            }
            
            @Override
            public String getContent() {
                final Object content = this.content_;
                if (content instanceof String) {
                    return (String)content;
                }
                final String s = ((ByteString)content).toStringUtf8();
                this.content_ = s;
                return s;
            }
            
            @Override
            public ByteString getContentBytes() {
                final Object content = this.content_;
                if (content instanceof String) {
                    final ByteString byteString = ByteString.copyFromUtf8((String)content);
                    this.content_ = byteString;
                    return byteString;
                }
                return (ByteString)content;
            }
            
            @Override
            public final boolean isInitialized() {
                final byte isInitialized = this.memoizedIsInitialized;
                if (isInitialized == 1) {
                    return true;
                }
                if (isInitialized == 0) {
                    return false;
                }
                this.memoizedIsInitialized = 1;
                return true;
            }
            
            @Override
            public void writeTo(final CodedOutputStream codedOutputStream) throws IOException {
                if (!this.getUidBytes().isEmpty()) {
                    GeneratedMessageV3.writeString(codedOutputStream, 1, this.uid_);
                }
                if (!this.getNickNameBytes().isEmpty()) {
                    GeneratedMessageV3.writeString(codedOutputStream, 2, this.nickName_);
                }
                if (!this.getContentBytes().isEmpty()) {
                    GeneratedMessageV3.writeString(codedOutputStream, 3, this.content_);
                }
                this.unknownFields.writeTo(codedOutputStream);
            }
            
            @Override
            public int getSerializedSize() {
                int size = this.memoizedSize;
                if (size != -1) {
                    return size;
                }
                int computeStringSize = 0;
                if (!this.getUidBytes().isEmpty()) {
                    computeStringSize += GeneratedMessageV3.computeStringSize(1, this.uid_);
                }
                if (!this.getNickNameBytes().isEmpty()) {
                    computeStringSize += GeneratedMessageV3.computeStringSize(2, this.nickName_);
                }
                if (!this.getContentBytes().isEmpty()) {
                    computeStringSize += GeneratedMessageV3.computeStringSize(3, this.content_);
                }
                this.memoizedSize = computeStringSize + this.unknownFields.getSerializedSize();
                return this.memoizedSize;
            }
            
            @Override
            public boolean equals(final Object o) {
                if (o == this) {
                    return true;
                }
                if (!(o instanceof CommentItem)) {
                    return super.equals(o);
                }
                final CommentItem commentItem = (CommentItem)o;
                return ((this.getUid().equals(commentItem.getUid()) ? 1 : 0) & (this.getNickName().equals(commentItem.getNickName()) ? 1 : 0)) != 0x0 && ((this.getContent().equals(commentItem.getContent()) ? 1 : 0) & (this.unknownFields.equals(commentItem.unknownFields) ? 1 : 0)) != 0x0;
            }
            
            @Override
            public int hashCode() {
                int hash = this.memoizedHashCode;
                if (hash != 0) {
                    return hash;
                }
                hash = 29 * (53 * (37 * (53 * (37 * (53 * (37 * (779 + getDescriptor().hashCode()) + 1) + this.getUid().hashCode()) + 2) + this.getNickName().hashCode()) + 3) + this.getContent().hashCode()) + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
            
            public static CommentItem parseFrom(final ByteBuffer buffer) throws InvalidProtocolBufferException {
                return CommentItem.PARSER.parseFrom(buffer);
            }
            
            public static CommentItem parseFrom(final ByteBuffer buffer, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return CommentItem.PARSER.parseFrom(buffer, extensionRegistryLite);
            }
            
            public static CommentItem parseFrom(final ByteString byteString) throws InvalidProtocolBufferException {
                return CommentItem.PARSER.parseFrom(byteString);
            }
            
            public static CommentItem parseFrom(final ByteString byteString, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return CommentItem.PARSER.parseFrom(byteString, extensionRegistryLite);
            }
            
            public static CommentItem parseFrom(final byte[] array) throws InvalidProtocolBufferException {
                return CommentItem.PARSER.parseFrom(array);
            }
            
            public static CommentItem parseFrom(final byte[] array, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return CommentItem.PARSER.parseFrom(array, extensionRegistryLite);
            }
            
            public static CommentItem parseFrom(final InputStream inputStream) throws IOException {
                return GeneratedMessageV3.parseWithIOException(CommentItem.PARSER, inputStream);
            }
            
            public static CommentItem parseFrom(final InputStream inputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
                return GeneratedMessageV3.parseWithIOException(CommentItem.PARSER, inputStream, extensionRegistryLite);
            }
            
            public static CommentItem parseDelimitedFrom(final InputStream inputStream) throws IOException {
                return GeneratedMessageV3.parseDelimitedWithIOException(CommentItem.PARSER, inputStream);
            }
            
            public static CommentItem parseDelimitedFrom(final InputStream inputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
                return GeneratedMessageV3.parseDelimitedWithIOException(CommentItem.PARSER, inputStream, extensionRegistryLite);
            }
            
            public static CommentItem parseFrom(final CodedInputStream codedInputStream) throws IOException {
                return GeneratedMessageV3.parseWithIOException(CommentItem.PARSER, codedInputStream);
            }
            
            public static CommentItem parseFrom(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
                return GeneratedMessageV3.parseWithIOException(CommentItem.PARSER, codedInputStream, extensionRegistryLite);
            }
            
            @Override
            public Builder newBuilderForType() {
                return newBuilder();
            }
            
            public static Builder newBuilder() {
                return CommentItem.DEFAULT_INSTANCE.toBuilder();
            }
            
            public static Builder newBuilder(final CommentItem commentItem) {
                return CommentItem.DEFAULT_INSTANCE.toBuilder().mergeFrom(commentItem);
            }
            
            @Override
            public Builder toBuilder() {
                return (this == CommentItem.DEFAULT_INSTANCE) ? new Builder() : new Builder().mergeFrom(this);
            }
            
            @Override
            protected Builder newBuilderForType(final BuilderParent builderParent) {
                return new Builder(builderParent);
            }
            
            @Override
            public CommentItem getDefaultInstanceForType() {
                return CommentItem.DEFAULT_INSTANCE;
            }
            
            public static Parser<CommentItem> parser() {
                return CommentItem.PARSER;
            }
            
            @Override
            public Parser<CommentItem> getParserForType() {
                return CommentItem.PARSER;
            }
            
            static {
                DEFAULT_INSTANCE = new CommentItem();
                PARSER = new AbstractParser<CommentItem>() {
                    @Override
                    public CommentItem parsePartialFrom(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                        return new CommentItem(codedInputStream, extensionRegistryLite);
                    }
                };
            }
            
            public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements CommentItemOrBuilder
            {
                private Object uid_;
                private Object nickName_;
                private Object content_;
                
                public static final Descriptors.Descriptor getDescriptor() {
                    return PbCommentNotification.internal_static_CommentNotification_CommentItem_descriptor;
                }
                
                @Override
                protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                    return PbCommentNotification.internal_static_CommentNotification_CommentItem_fieldAccessorTable.ensureFieldAccessorsInitialized(CommentItem.class, Builder.class);
                }
                
                private Builder() {
                    this.uid_ = "";
                    this.nickName_ = "";
                    this.content_ = "";
                    this.maybeForceBuilderInitialization();
                }
                
                private Builder(final BuilderParent builderParent) {
                    super(builderParent);
                    this.uid_ = "";
                    this.nickName_ = "";
                    this.content_ = "";
                    this.maybeForceBuilderInitialization();
                }
                
                private void maybeForceBuilderInitialization() {
                    if (CommentItem.alwaysUseFieldBuilders) {}
                }
                
                @Override
                public Builder clear() {
                    super.clear();
                    this.uid_ = "";
                    this.nickName_ = "";
                    this.content_ = "";
                    return this;
                }
                
                @Override
                public Descriptors.Descriptor getDescriptorForType() {
                    return PbCommentNotification.internal_static_CommentNotification_CommentItem_descriptor;
                }
                
                @Override
                public CommentItem getDefaultInstanceForType() {
                    return CommentItem.getDefaultInstance();
                }
                
                @Override
                public CommentItem build() {
                    final CommentItem partial = this.buildPartial();
                    if (!partial.isInitialized()) {
                        throw newUninitializedMessageException((Message)partial);
                    }
                    return partial;
                }
                
                @Override
                public CommentItem buildPartial() {
                    final CommentItem commentItem = new CommentItem(this);
                    commentItem.uid_ = this.uid_;
                    commentItem.nickName_ = this.nickName_;
                    commentItem.content_ = this.content_;
                    this.onBuilt();
                    return commentItem;
                }
                
                @Override
                public Builder clone() {
                    return (Builder)super.clone();
                }
                
                @Override
                public Builder setField(final Descriptors.FieldDescriptor fieldDescriptor, final Object o) {
                    return (Builder)super.setField(fieldDescriptor, o);
                }
                
                @Override
                public Builder clearField(final Descriptors.FieldDescriptor fieldDescriptor) {
                    return (Builder)super.clearField(fieldDescriptor);
                }
                
                @Override
                public Builder clearOneof(final Descriptors.OneofDescriptor oneofDescriptor) {
                    return (Builder)super.clearOneof(oneofDescriptor);
                }
                
                @Override
                public Builder setRepeatedField(final Descriptors.FieldDescriptor fieldDescriptor, final int index, final Object o) {
                    return (Builder)super.setRepeatedField(fieldDescriptor, index, o);
                }
                
                @Override
                public Builder addRepeatedField(final Descriptors.FieldDescriptor fieldDescriptor, final Object o) {
                    return (Builder)super.addRepeatedField(fieldDescriptor, o);
                }
                
                @Override
                public Builder mergeFrom(final Message message) {
                    if (message instanceof CommentItem) {
                        return this.mergeFrom((CommentItem)message);
                    }
                    super.mergeFrom(message);
                    return this;
                }
                
                public Builder mergeFrom(final CommentItem commentItem) {
                    if (commentItem == CommentItem.getDefaultInstance()) {
                        return this;
                    }
                    if (!commentItem.getUid().isEmpty()) {
                        this.uid_ = commentItem.uid_;
                        this.onChanged();
                    }
                    if (!commentItem.getNickName().isEmpty()) {
                        this.nickName_ = commentItem.nickName_;
                        this.onChanged();
                    }
                    if (!commentItem.getContent().isEmpty()) {
                        this.content_ = commentItem.content_;
                        this.onChanged();
                    }
                    this.mergeUnknownFields(commentItem.unknownFields);
                    this.onChanged();
                    return this;
                }
                
                @Override
                public final boolean isInitialized() {
                    return true;
                }
                
                @Override
                public Builder mergeFrom(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
                    CommentItem commentItem = null;
                    try {
                        commentItem = (CommentItem)CommentItem.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                    }
                    catch (InvalidProtocolBufferException ex) {
                        commentItem = (CommentItem)ex.getUnfinishedMessage();
                        throw ex.unwrapIOException();
                    }
                    finally {
                        if (commentItem != null) {
                            this.mergeFrom(commentItem);
                        }
                    }
                    return this;
                }
                
                @Override
                public String getUid() {
                    final Object uid_ = this.uid_;
                    if (!(uid_ instanceof String)) {
                        final String stringUtf8 = ((ByteString)uid_).toStringUtf8();
                        this.uid_ = stringUtf8;
                        return stringUtf8;
                    }
                    return (String)uid_;
                }
                
                @Override
                public ByteString getUidBytes() {
                    final Object uid_ = this.uid_;
                    if (uid_ instanceof String) {
                        final ByteString copyFromUtf8 = ByteString.copyFromUtf8((String)uid_);
                        this.uid_ = copyFromUtf8;
                        return copyFromUtf8;
                    }
                    return (ByteString)uid_;
                }
                
                public Builder setUid(final String uid_) {
                    if (uid_ == null) {
                        throw new NullPointerException();
                    }
                    this.uid_ = uid_;
                    this.onChanged();
                    return this;
                }
                
                public Builder clearUid() {
                    this.uid_ = CommentItem.getDefaultInstance().getUid();
                    this.onChanged();
                    return this;
                }
                
                public Builder setUidBytes(final ByteString byteString) {
                    if (byteString == null) {
                        throw new NullPointerException();
                    }
                    checkByteStringIsUtf8(byteString);
                    this.uid_ = byteString;
                    this.onChanged();
                    return this;
                }
                
                @Override
                public String getNickName() {
                    final Object nickName_ = this.nickName_;
                    if (!(nickName_ instanceof String)) {
                        final String stringUtf8 = ((ByteString)nickName_).toStringUtf8();
                        this.nickName_ = stringUtf8;
                        return stringUtf8;
                    }
                    return (String)nickName_;
                }
                
                @Override
                public ByteString getNickNameBytes() {
                    final Object nickName_ = this.nickName_;
                    if (nickName_ instanceof String) {
                        final ByteString copyFromUtf8 = ByteString.copyFromUtf8((String)nickName_);
                        this.nickName_ = copyFromUtf8;
                        return copyFromUtf8;
                    }
                    return (ByteString)nickName_;
                }
                
                public Builder setNickName(final String nickName_) {
                    if (nickName_ == null) {
                        throw new NullPointerException();
                    }
                    this.nickName_ = nickName_;
                    this.onChanged();
                    return this;
                }
                
                public Builder clearNickName() {
                    this.nickName_ = CommentItem.getDefaultInstance().getNickName();
                    this.onChanged();
                    return this;
                }
                
                public Builder setNickNameBytes(final ByteString byteString) {
                    if (byteString == null) {
                        throw new NullPointerException();
                    }
                    checkByteStringIsUtf8(byteString);
                    this.nickName_ = byteString;
                    this.onChanged();
                    return this;
                }
                
                @Override
                public String getContent() {
                    final Object content_ = this.content_;
                    if (!(content_ instanceof String)) {
                        final String stringUtf8 = ((ByteString)content_).toStringUtf8();
                        this.content_ = stringUtf8;
                        return stringUtf8;
                    }
                    return (String)content_;
                }
                
                @Override
                public ByteString getContentBytes() {
                    final Object content_ = this.content_;
                    if (content_ instanceof String) {
                        final ByteString copyFromUtf8 = ByteString.copyFromUtf8((String)content_);
                        this.content_ = copyFromUtf8;
                        return copyFromUtf8;
                    }
                    return (ByteString)content_;
                }
                
                public Builder setContent(final String content_) {
                    if (content_ == null) {
                        throw new NullPointerException();
                    }
                    this.content_ = content_;
                    this.onChanged();
                    return this;
                }
                
                public Builder clearContent() {
                    this.content_ = CommentItem.getDefaultInstance().getContent();
                    this.onChanged();
                    return this;
                }
                
                public Builder setContentBytes(final ByteString byteString) {
                    if (byteString == null) {
                        throw new NullPointerException();
                    }
                    checkByteStringIsUtf8(byteString);
                    this.content_ = byteString;
                    this.onChanged();
                    return this;
                }
                
                @Override
                public final Builder setUnknownFields(final UnknownFieldSet unknownFieldSet) {
                    return (Builder)super.setUnknownFieldsProto3(unknownFieldSet);
                }
                
                @Override
                public final Builder mergeUnknownFields(final UnknownFieldSet unknownFieldSet) {
                    return (Builder)super.mergeUnknownFields(unknownFieldSet);
                }
            }
        }
    }
    
    public interface CommentNotificationOrBuilder extends MessageOrBuilder
    {
        List<CommentNotification.CommentItem> getCommentItemsList();
        
        CommentNotification.CommentItem getCommentItems(final int p0);
        
        int getCommentItemsCount();
        
        List<? extends CommentNotification.CommentItemOrBuilder> getCommentItemsOrBuilderList();
        
        CommentNotification.CommentItemOrBuilder getCommentItemsOrBuilder(final int p0);
    }
}
