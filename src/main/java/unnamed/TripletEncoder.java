package unnamed;

final class TripletEncoder extends C40Encoder {
    TripletEncoder() {
    }

    @Override
    public int getTripletSize() {
        return 3;
    }

    @Override
    public void encode(EncodingContext context) {
        StringBuilder tempSb = new StringBuilder();

        while(context.hasMoreChars()) {
            char c = context.getCurrentChar();
            ++context.pos;
            this.encodeChar(c, tempSb);
            int count = tempSb.length();
            if (count % 3 == 0) {
                writeNextTriplet(context, tempSb);
                int newMode = DataMatrixEncoder.chooseEncodingMode(context.getMessage(), context.pos, this.getTripletSize());
                if (newMode != this.getTripletSize()) {
                    context.setNewEncoding(0);
                    break;
                }
            }
        }

        this.endEncoding(context, tempSb);
    }

    @Override
    int encodeChar(char c, StringBuilder sb) {
        switch (c) {
            case '\r':
                sb.append('\u0000');
                break;
            case ' ':
                sb.append('\u0003');
                break;
            case '*':
                sb.append('\u0001');
                break;
            case '>':
                sb.append('\u0002');
                break;
            default:
                if (c >= '0' && c <= '9') {
                    sb.append((char)(c - 48 + 4));
                    break;
                }

                if (c < 'A' || c > 'Z') {
                    DataMatrixEncoder.throwInvalidChar(c);
                }

                sb.append((char)(c - 65 + 14));
        }

        return 1;
    }

    @Override
    void endEncoding(EncodingContext context, StringBuilder tempSb) {
        context.refreshLastInfo();
        int unusedCWs = context.getLastInfo().getLength() - context.getCodewordCount();
        int count = tempSb.length();
        context.pos -= count;
        if (context.getRemainingChars() > 1 || unusedCWs > 1 || context.getRemainingChars() != unusedCWs) {
            context.appendChar('þ');
        }

        if (context.getNewEncoding() < 0) {
            context.setNewEncoding(0);
        }

    }
}
