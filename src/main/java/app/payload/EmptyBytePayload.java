package app.payload;

final class EmptyBytePayload extends BytePayload {

    EmptyBytePayload(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] emptyBytes() {
        return ByteCodec.toBytes("");
    }

}
