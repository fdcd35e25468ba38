package app.payload;

final class EmptyByteBuffer extends BytePayload {

    EmptyByteBuffer(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] emptyBytes() {
        return ByteCodec.toBytes("");
    }

}
