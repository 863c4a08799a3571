/*
 * Converts a fixed set of value classes and enums to and from a tagged stream, on top of a base
 * codec that handles everything else. The key given to the constructor picks one of four tag
 * tables, and both readTagged and writeTagged switch on it first. writeTagged emits a one-byte tag
 * and then the value, either as a long code for enums or as a list of its fields in a set order.
 * readTagged matches the tag, reads one nested value with readValue and rebuilds the object from
 * that long or list. Both methods hand any tag or type the chosen table lacks to the base codec,
 * so the writing and reading sides must agree on both table and field order.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

/**
 * Encodes and decodes tagged values, using one of several separate tag tables chosen by key. Tags
 * 129 and up are reused across tables, so the instance that writes a stream and the instance that
 * reads it must be built with the same key. Otherwise a tag decodes as an unrelated type, or fails
 * on a cast.
 */
public final class SerialCodec extends BaseCodec {

    /**
     * Selects the tag table for both directions and is fixed at construction, so one instance
     * never switches tables between a write and a later read.
     */
    public final int table;

    /**
     * Any int is accepted. Keys 0, 1 and 2 pick their own tables, and every other key, such as 3
     * or -1, falls to the default branch, so codecs built with 3 and 7 read each other's streams.
     */
    public SerialCodec(int key) {
        table = key;
    }

    /**
     * Reads the tag as a signed byte, so the values written as 129 through 144 arrive here as -127
     * through -112. For example, 129 - 256 = -127 and 144 - 256 = -112. Any tag not matched for
     * the current table is passed to the base codec.
     */
    @Override
    public final Object readTagged(byte tag, ByteBuffer buffer) {
        // Each case tests the tag against its own table before delegating, so the same tag gives
        // different types: -127 yields a StatusCode in table 0, a ConfigEntry in table 1, a Level
        // in table 2 and a Kind otherwise.
        switch (table) {
            case 0:
                if (tag == -127) {
                    // The payload of an enum tag is a single numeric code. A null payload skips
                    // the lookup and yields null, and a non-Long payload fails the cast with
                    // ClassCastException.
                    Long code = (Long) readValue(buffer);
                    if (code != null) {
                        // The writer widens an int code to long, so narrowing back with intValue
                        // gives the same number for any stream this class wrote.
                        int value = code.intValue();
                        // Look up the enum constant by its numeric code
                        for (StatusCode entry : StatusCode.values()) {
                            // values() is in declaration order and the first match returns, so if
                            // two constants shared a code the earlier one would win.
                            if (entry.code() == value) {
                                return entry;
                            }
                        }
                    }
                    // Reached both for a null payload and for a code no constant has, so callers
                    // cannot tell those two cases apart from the result.
                    return null;
                }
                if (tag == -126) {
                    Object obj = readValue(buffer);
                    // A null payload or any non-list payload gives null instead of an exception,
                    // while a list that is too short throws IndexOutOfBoundsException from get.
                    List<?> lst = obj instanceof List ? (List<?>) obj : null;
                    // Index 0 must already be a decoded StatusCode and index 1 a String, the same
                    // order writeTagged uses for tag 130.
                    return lst != null ? new StatusPair((StatusCode) lst.get(0), (String) lst.get(1)) : null;
                }
                if (tag == -125) {
                    Object obj = readValue(buffer);
                    List<?> lst = obj instanceof List ? (List<?>) obj : null;
                    // Six positional fields. Element 4 must be a byte array, and element 5 must
                    // arrive as a StatusPair object, which in this table is what tag 130 produces.
                    return lst != null ? new RecordHeader((String) lst.get(0), (String) lst.get(1), (String) lst.get(2), (Long) lst.get(3), (byte[]) lst.get(4), (StatusPair) lst.get(5)) : null;
                }
                if (tag == -124) {
                    Object obj = readValue(buffer);
                    List<?> lst = obj instanceof List ? (List<?>) obj : null;
                    // Both elements are taken as raw lists, so their contents are not checked
                    // here.
                    return lst != null ? new ListPair((List) lst.get(0), (List) lst.get(1)) : null;
                }
                // Tags outside -127 to -124, including -123 and beyond, go to the base codec for
                // this table rather than failing.
                return super.readTagged(tag, buffer);
            case 1:
                if (tag == -127) {
                    Object obj = readValue(buffer);
                    List<?> lst = obj instanceof List ? (List<?>) obj : null;
                    // Follows the order writeTagged uses for tag 129: enabled, then visible, then
                    // options as a raw Map.
                    return lst != null ? new ConfigEntry((Boolean) lst.get(0), (Boolean) lst.get(1), (Map) lst.get(2)) : null;
                }
                if (tag == -126) {
                    Object obj = readValue(buffer);
                    List<?> lst = obj instanceof List ? (List<?>) obj : null;
                    // The payload is a one-element list. Only element 0 is read, so any extra
                    // elements would be ignored.
                    return lst != null ? new FlagValue((Boolean) lst.get(0)) : null;
                }
                return super.readTagged(tag, buffer);
            // Table 2 is the largest, covering tags -127 through -112, which the writer sends as
            // 129 through 144.
            case 2:
                if (tag == -127) {
                    Long code = (Long) readValue(buffer);
                    if (code != null) {
                        int value = code.intValue();
                        for (Level entry : Level.values()) {
                            if (entry.code() == value) {
                                return entry;
                            }
                        }
                    }
                    return null;
                }
                if (tag == -126) {
                    // This is the same lookup as the Level branch but over Mode, so a code with
                    // the same number decodes to a different enum depending on whether the tag is
                    // -127 or -126.
                    Long code = (Long) readValue(buffer);
                    if (code != null) {
                        int value = code.intValue();
                        for (Mode entry : Mode.values()) {
                            if (entry.code() == value) {
                                return entry;
                            }
                        }
                    }
                    return null;
                }
                if (tag == -125) {
                    Object obj = readValue(buffer);
                    List<?> lst = obj instanceof List ? (List<?>) obj : null;
                    return lst != null ? new LongQuad((Long) lst.get(0), (Long) lst.get(1), (Long) lst.get(2), (Long) lst.get(3)) : null;
                }
                if (tag == -124) {
                    Object obj = readValue(buffer);
                    List<?> lst = obj instanceof List ? (List<?>) obj : null;
                    // Element 0 must already be a Mode, so it is expected to have been written
                    // with tag 130 in this same table.
                    return lst != null ? new Reference((Mode) lst.get(0)) : null;
                }
                if (tag == -123) {
                    Object obj = readValue(buffer);
                    List<?> lst = obj instanceof List ? (List<?>) obj : null;
                    return lst != null ? new BooleanValue((Boolean) lst.get(0)) : null;
                }
                if (tag == -122) {
                    Object obj = readValue(buffer);
                    List<?> lst = obj instanceof List ? (List<?>) obj : null;
                    // TextValue and NameValue share the same single-String layout, so only the
                    // tag, -122 versus -121, tells them apart.
                    return lst != null ? new TextValue((String) lst.get(0)) : null;
                }
                if (tag == -121) {
                    Object obj = readValue(buffer);
                    List<?> lst = obj instanceof List ? (List<?>) obj : null;
                    return lst != null ? new NameValue((String) lst.get(0)) : null;
                }
                if (tag == -120) {
                    Object obj = readValue(buffer);
                    List<?> lst = obj instanceof List ? (List<?>) obj : null;
                    return lst != null ? new NumberValue((Long) lst.get(0)) : null;
                }
                if (tag == -119) {
                    Object obj = readValue(buffer);
                    List<?> lst = obj instanceof List ? (List<?>) obj : null;
                    // Element 1 must be a Level (tag 129 in this table), matching the write order
                    // name, level, properties, details, number.
                    return lst != null ? new Record((String) lst.get(0), (Level) lst.get(1), (Map) lst.get(2), (String) lst.get(3), (Long) lst.get(4)) : null;
                }
                if (tag == -118) {
                    Object obj = readValue(buffer);
                    List<?> lst = obj instanceof List ? (List<?>) obj : null;
                    // LongPair and LongPairValue share the same two-Long layout, so the tag alone
                    // decides which one is built.
                    return lst != null ? new LongPair((Long) lst.get(0), (Long) lst.get(1)) : null;
                }
                if (tag == -117) {
                    Object obj = readValue(buffer);
                    List<?> lst = obj instanceof List ? (List<?>) obj : null;
                    return lst != null ? new LongPairValue((Long) lst.get(0), (Long) lst.get(1)) : null;
                }
                if (tag == -116) {
                    Object obj = readValue(buffer);
                    List<?> lst = obj instanceof List ? (List<?>) obj : null;
                    // Eight positional fields in the write order id, name, description, enabled,
                    // createdAt, updatedAt, count, note. A stream with fields swapped would either
                    // fail a cast or mix fields of the same type, such as name and description.
                    return lst != null ? new DetailedRecord((String) lst.get(0), (String) lst.get(1), (String) lst.get(2), (Boolean) lst.get(3), (Long) lst.get(4), (Long) lst.get(5), (Long) lst.get(6), (String) lst.get(7)) : null;
                }
                if (tag == -115) {
                    Object obj = readValue(buffer);
                    List<?> lst = obj instanceof List ? (List<?>) obj : null;
                    // Nine fields. Unlike DetailedRecord, index 1 is a Long (parentId) and index 2
                    // a String, so decoding one record as the other fails on the first cast.
                    return lst != null ? new ExtendedRecord((Long) lst.get(0), (Long) lst.get(1), (String) lst.get(2), (String) lst.get(3), (Boolean) lst.get(4), (Long) lst.get(5), (Long) lst.get(6), (Long) lst.get(7), (String) lst.get(8)) : null;
                }
                if (tag == -114) {
                    Object obj = readValue(buffer);
                    List<?> lst = obj instanceof List ? (List<?>) obj : null;
                    return lst != null ? new ItemList((List) lst.get(0)) : null;
                }
                if (tag == -113) {
                    Object obj = readValue(buffer);
                    List<?> lst = obj instanceof List ? (List<?>) obj : null;
                    // Index 7 is a Double, the only floating value in this table, read back from
                    // what writeTagged took from ScoredRecord.score.
                    return lst != null ? new ScoredRecord((Long) lst.get(0), (Long) lst.get(1), (String) lst.get(2), (Boolean) lst.get(3), (Long) lst.get(4), (Long) lst.get(5), (Long) lst.get(6), (Double) lst.get(7), (String) lst.get(8)) : null;
                }
                if (tag == -112) {
                    Object obj = readValue(buffer);
                    List<?> lst = obj instanceof List ? (List<?>) obj : null;
                    // ItemSet is rebuilt from a List element, the same shape ItemList uses, so
                    // only tag -112 versus -114 separates them.
                    return lst != null ? new ItemSet((List) lst.get(0)) : null;
                }
                // Covers every tag not matched above in table 2, including positive tags and those
                // below -112.
                return super.readTagged(tag, buffer);
            // The default table serves every key other than 0, 1 and 2.
            default:
                if (tag == -127) {
                    Long code = (Long) readValue(buffer);
                    if (code != null) {
                        int value = code.intValue();
                        for (Kind entry : Kind.values()) {
                            if (entry.code() == value) {
                                return entry;
                            }
                        }
                    }
                    return null;
                }
                if (tag == -126) {
                    Long code = (Long) readValue(buffer);
                    if (code != null) {
                        int value = code.intValue();
                        for (Code entry : Code.values()) {
                            if (entry.code() == value) {
                                return entry;
                            }
                        }
                    }
                    return null;
                }
                if (tag == -125) {
                    Long code = (Long) readValue(buffer);
                    if (code != null) {
                        int value = code.intValue();
                        for (Type entry : Type.values()) {
                            if (entry.code() == value) {
                                return entry;
                            }
                        }
                    }
                    return null;
                }
                if (tag == -124) {
                    Object obj = readValue(buffer);
                    List<?> lst = obj instanceof List ? (List<?>) obj : null;
                    // Two Booleans then a Long, in Triple's first, second, third order.
                    return lst != null ? new Triple((Boolean) lst.get(0), (Boolean) lst.get(1), (Long) lst.get(2)) : null;
                }
                if (tag == -123) {
                    Object obj = readValue(buffer);
                    List<?> lst = obj instanceof List ? (List<?>) obj : null;
                    // Two Doubles then a Long, so a payload whose first two elements arrive as
                    // Longs would fail the Double cast.
                    return lst != null ? new MeasurePair((Double) lst.get(0), (Double) lst.get(1), (Long) lst.get(2)) : null;
                }
                if (tag == -122) {
                    Object obj = readValue(buffer);
                    List<?> lst = obj instanceof List ? (List<?>) obj : null;
                    // Element 0 must already be a MeasurePair, which in this table is tag -123
                    // (written as 133).
                    return lst != null ? new MeasureValue((MeasurePair) lst.get(0)) : null;
                }
                if (tag == -121) {
                    Object obj = readValue(buffer);
                    List<?> lst = obj instanceof List ? (List<?>) obj : null;
                    return lst != null ? new CountValue((Long) lst.get(0)) : null;
                }
                if (tag == -120) {
                    Object obj = readValue(buffer);
                    List<?> lst = obj instanceof List ? (List<?>) obj : null;
                    // Code comes first and Kind second, which is the reverse of their own tag
                    // order but mirrors EnumPair's write order of code then kind.
                    return lst != null ? new EnumPair((Code) lst.get(0), (Kind) lst.get(1)) : null;
                }
                if (tag == -119) {
                    Object obj = readValue(buffer);
                    List<?> lst = obj instanceof List ? (List<?>) obj : null;
                    return lst != null ? new StringPair((String) lst.get(0), (String) lst.get(1)) : null;
                }
                if (tag == -118) {
                    Object obj = readValue(buffer);
                    List<?> lst = obj instanceof List ? (List<?>) obj : null;
                    // Type at index 0 (tag 131 on write) and StringPair at index 1 (tag 137) must
                    // already be decoded objects, while index 2 is a raw list.
                    return lst != null ? new TypedRecord((Type) lst.get(0), (StringPair) lst.get(1), (List) lst.get(2)) : null;
                }
                // Unmatched tags in the default table fall through to the base codec.
                return super.readTagged(tag, buffer);
        }
    }

    /**
     * Each table writes an unsigned tag from 129 upward, which readTagged receives as the matching
     * negative byte, for example 133 as -123. The payload follows as a nested value.
     */
    @Override
    public final void writeTagged(Writer writer, Object value) {
        // The table chosen here must equal the reader's, since the tag numbers restart at 129 in
        // every case.
        switch (table) {
            case 0:
                // Type checks run in order and the first match wins, so a value matching an
                // earlier instanceof is written under that earlier tag.
                if (value instanceof StatusCode) {
                    writer.write(129);
                    // The enum is sent as its code widened to long. Passing that Long back into
                    // this method reaches super.writeTagged, since a Long is none of this table's
                    // types.
                    writeTagged(writer, (long) ((StatusCode) value).code());
                } else if (value instanceof StatusPair) {
                    writer.write(130);
                    // The field order here defines the list indexes readTagged uses for tag -126:
                    // code at 0, message at 1.
                    writeTagged(writer, ArrayUtil.toList(((StatusPair) value).code, ((StatusPair) value).message));
                } else if (value instanceof RecordHeader) {
                    writer.write(131);
                    // Reordering any of these six fields needs the same change to the RecordHeader
                    // constructor call in readTagged.
                    writeTagged(writer, ArrayUtil.toList(((RecordHeader) value).key, ((RecordHeader) value).title, ((RecordHeader) value).detail, ((RecordHeader) value).size, ((RecordHeader) value).bytes, ((RecordHeader) value).status));
                } else if (value instanceof ListPair) {
                    writer.write(132);
                    writeTagged(writer, ArrayUtil.toList(((ListPair) value).first, ((ListPair) value).second));
                } else super.writeTagged(writer, value);
                // Without this break, control would fall into table 1's checks after writing, and
                // their final else would hand the same value to the base codec a second time.
                break;
            case 1:
                if (value instanceof ConfigEntry) {
                    writer.write(129);
                    writeTagged(writer, ArrayUtil.toList(((ConfigEntry) value).enabled, ((ConfigEntry) value).visible, ((ConfigEntry) value).options));
                } else if (value instanceof FlagValue) {
                    writer.write(130);
                    // A single-field value is still wrapped in a list, because readTagged reads
                    // element 0 of a list for tag -126.
                    writeTagged(writer, MediaUtils.singletonList(((FlagValue) value).value));
                } else super.writeTagged(writer, value);
                break;
            case 2:
                if (value instanceof Level) {
                    writer.write(129);
                    // Level and Mode both send a bare long code, so the tag, 129 or 130, is what
                    // tells the reader which enum to search.
                    writeTagged(writer, (long) ((Level) value).code());
                } else if (value instanceof Mode) {
                    writer.write(130);
                    writeTagged(writer, (long) ((Mode) value).code());
                } else if (value instanceof LongQuad) {
                    writer.write(131);
                    writeTagged(writer, ArrayUtil.toList(((LongQuad) value).first, ((LongQuad) value).second, ((LongQuad) value).third, ((LongQuad) value).fourth));
                } else if (value instanceof Reference) {
                    writer.write(132);
                    writeTagged(writer, MediaUtils.singletonList(((Reference) value).mode));
                } else if (value instanceof BooleanValue) {
                    writer.write(133);
                    writeTagged(writer, MediaUtils.singletonList(((BooleanValue) value).value));
                } else if (value instanceof TextValue) {
                    writer.write(134);
                    writeTagged(writer, MediaUtils.singletonList(((TextValue) value).value));
                } else if (value instanceof NameValue) {
                    writer.write(135);
                    writeTagged(writer, MediaUtils.singletonList(((NameValue) value).value));
                } else if (value instanceof NumberValue) {
                    writer.write(136);
                    writeTagged(writer, MediaUtils.singletonList(((NumberValue) value).value));
                } else if (value instanceof Record) {
                    writer.write(137);
                    // Level is placed second so the reader's cast at index 1 finds it.
                    writeTagged(writer, ArrayUtil.toList(((Record) value).name, ((Record) value).level, ((Record) value).properties, ((Record) value).details, ((Record) value).number));
                } else if (value instanceof LongPair) {
                    writer.write(138);
                    writeTagged(writer, ArrayUtil.toList(((LongPair) value).first, ((LongPair) value).second));
                } else if (value instanceof LongPairValue) {
                    writer.write(139);
                    writeTagged(writer, ArrayUtil.toList(((LongPairValue) value).first, ((LongPairValue) value).second));
                } else if (value instanceof DetailedRecord) {
                    writer.write(140);
                    // The eight fields are sent in the exact order DetailedRecord's constructor
                    // takes them on read.
                    writeTagged(writer, ArrayUtil.toList(((DetailedRecord) value).id, ((DetailedRecord) value).name, ((DetailedRecord) value).description, ((DetailedRecord) value).enabled, ((DetailedRecord) value).createdAt, ((DetailedRecord) value).updatedAt, ((DetailedRecord) value).count, ((DetailedRecord) value).note));
                } else if (value instanceof ExtendedRecord) {
                    writer.write(141);
                    writeTagged(writer, ArrayUtil.toList(((ExtendedRecord) value).id, ((ExtendedRecord) value).parentId, ((ExtendedRecord) value).name, ((ExtendedRecord) value).description, ((ExtendedRecord) value).enabled, ((ExtendedRecord) value).createdAt, ((ExtendedRecord) value).updatedAt, ((ExtendedRecord) value).count, ((ExtendedRecord) value).note));
                } else if (value instanceof ItemList) {
                    writer.write(142);
                    // The items list is wrapped so the reader can take it from index 0.
                    writeTagged(writer, MediaUtils.singletonList(((ItemList) value).items));
                } else if (value instanceof ScoredRecord) {
                    writer.write(143);
                    writeTagged(writer, ArrayUtil.toList(((ScoredRecord) value).id, ((ScoredRecord) value).parentId, ((ScoredRecord) value).name, ((ScoredRecord) value).enabled, ((ScoredRecord) value).createdAt, ((ScoredRecord) value).updatedAt, ((ScoredRecord) value).count, ((ScoredRecord) value).score, ((ScoredRecord) value).note));
                } else if (value instanceof ItemSet) {
                    writer.write(144);
                    writeTagged(writer, MediaUtils.singletonList(((ItemSet) value).items));
                } else super.writeTagged(writer, value);
                break;
            // Used for any table value besides 0, 1 and 2, matching the reader's default case.
            default:
                if (value instanceof Kind) {
                    writer.write(129);
                    // Kind, Code and Type each travel as a long code, under tags 129, 130 and 131
                    // respectively.
                    writeTagged(writer, (long) ((Kind) value).code());
                } else if (value instanceof Code) {
                    writer.write(130);
                    writeTagged(writer, (long) ((Code) value).code());
                } else if (value instanceof Type) {
                    writer.write(131);
                    writeTagged(writer, (long) ((Type) value).code());
                } else if (value instanceof Triple) {
                    writer.write(132);
                    writeTagged(writer, ArrayUtil.toList(((Triple) value).first, ((Triple) value).second, ((Triple) value).third));
                } else if (value instanceof MeasurePair) {
                    writer.write(133);
                    writeTagged(writer, ArrayUtil.toList(((MeasurePair) value).first, ((MeasurePair) value).second, ((MeasurePair) value).third));
                } else if (value instanceof MeasureValue) {
                    writer.write(134);
                    writeTagged(writer, MediaUtils.singletonList(((MeasureValue) value).measure));
                } else if (value instanceof CountValue) {
                    writer.write(135);
                    writeTagged(writer, MediaUtils.singletonList(((CountValue) value).value));
                } else if (value instanceof EnumPair) {
                    writer.write(136);
                    // code is written before kind, which is the order EnumPair's constructor
                    // expects on read.
                    writeTagged(writer, ArrayUtil.toList(((EnumPair) value).code, ((EnumPair) value).kind));
                } else if (value instanceof StringPair) {
                    writer.write(137);
                    writeTagged(writer, ArrayUtil.toList(((StringPair) value).first, ((StringPair) value).second));
                } else if (value instanceof TypedRecord) {
                    writer.write(138);
                    // type and pair go in as objects rather than codes, because readTagged casts
                    // indexes 0 and 1 straight to Type and StringPair.
                    writeTagged(writer, ArrayUtil.toList(((TypedRecord) value).type, ((TypedRecord) value).pair, ((TypedRecord) value).items));
                } else super.writeTagged(writer, value);
                break;
        }
    }

}
