package unnamed;

public class StarDelimiter extends CharacterSymbol {
  public StarDelimiter() {
    super('*');
  }
}
