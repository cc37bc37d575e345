package unnamed;

public interface DescribedSerializer {
    public void serialize(Encoder encoder, Object value);
    public MessageDescriptor getDescriptor();
}
