// Stand-in for the host server: writes JSON to a Writer.
package eu.velvevo.commons.syntax.json;

import eu.velvevo.commons.util.lang.TunneledException;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;

public class JsonSerializer implements IJsonSerializer {
  protected final Writer fWriter;
  /** A value was written last, so the next one needs a comma. */
  protected boolean fNeedComma;

  public JsonSerializer(Writer pWriter) {
    fWriter = pWriter;
  }

  @Override
  public void startObject() {
    write(fNeedComma ? ",{" : "{", false);
  }

  @Override
  public void endObject() {
    write("}", true);
  }

  @Override
  public void startArray() {
    write(fNeedComma ? ",[" : "[", false);
  }

  @Override
  public void endArray() {
    write("]", true);
  }

  @Override
  public IJsonSerializer key(String pKey) {
    write((fNeedComma ? "," : "") + quote(pKey) + ":", false);
    return this;
  }

  @Override
  public void valString(String pValue) {
    write((fNeedComma ? "," : "") + quote(pValue), true);
  }

  @Override
  public void valArray(Collection<?> pValues) {
    startArray();
    for(Object vValue : pValues) valString(String.valueOf(vValue));
    endArray();
  }

  protected void write(String pText, boolean pNeedComma) {
    try {
      fWriter.write(pText);
    } catch(IOException e) {
      throw TunneledException.wrap(e);
    }
    fNeedComma = pNeedComma;
  }

  protected static String quote(String pText) {
    StringBuilder vBuf = new StringBuilder(pText.length() + 2).append('"');
    for(char vChar : pText.toCharArray()) {
      if(vChar == '"' || vChar == '\\') vBuf.append('\\').append(vChar);
      else if(vChar < 0x20) vBuf.append(String.format("\\u%04x", (int) vChar));
      else vBuf.append(vChar);
    }
    return vBuf.append('"').toString();
  }
}
