/*
 * Turns serialized license permits and license requests into LicensePermit and LicenseRequest
 * objects. Byte-array inputs first drop a five-byte prologue. The rest is decoded with a named
 * charset and read field by field, in a fixed order, through a TextListInStream. Shared readers
 * for customer, computer and box data keep that order in one place. The string form of a permit is
 * split by Instructs into signature, payload and size bytes: only box data is read from the
 * payload, permissions come from the size bytes, and the caller supplies the request. Parse, I/O
 * and list-stream failures are rethrown as StreamException with a localized message.
 */
package com._1c.license.activator.internal.crypt;

import com._1c.g5.i18n.DefaultString;
import com._1c.g5.i18n.Localizable;
import com._1c.g5.i18n.LocalizableFactory;
import com._1c.license.activator.crypt.CryptException;
import com._1c.license.activator.crypt.StreamException;
import com._1c.license.activator.data.BoxInfo;
import com._1c.license.activator.data.CustomerInfo;
import com._1c.license.activator.data.LicensePermit;
import com._1c.license.activator.data.LicenseRequest;
import com._1c.license.activator.hard.CompResource;
import com._1c.license.activator.hard.ComputerInfo;
import com._1c.v8.core.streams.api.IListInStream;
import com._1c.v8.core.streams.api.ListStreamException;
import com._1c.v8.core.streams.text.TextListInStream;
import com.google.common.io.BaseEncoding;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each instance owns its own SimpleDateFormat, and SimpleDateFormat keeps mutable parse state, so
 * concurrent calls on one Deserializer share that state.
 */
public final class Deserializer {

    /**
     * Класс внутреннего логирования
     */
    private static final Logger logger = LoggerFactory.getLogger(Deserializer.class);

    /**
     * Формат дат представлений лицензий/запросов
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(

           KeyRsaException$Instructs.爠("")

    );

    /**
     * Разбирает представление лицензии
     *
     * @param serializedLicense представление лицензии
     * @return разобранная лицензия
     */
    public final LicensePermit deserializeLicenseInfo(byte[] serializedLicense) throws StreamException {
        // The hex dump of the whole input is built only when debug logging is on, so normal runs
        // skip the encoding cost.
        if (logger.isDebugEnabled()) {
            logger.debug(

                  KeyRsaException$Instructs.爠("")

                  , BaseEncoding.base16().encode(serializedLicense)

            );
        }
        try {
            try (ByteArrayInputStream stream = new ByteArrayInputStream(serializedLicense)) {
                // The prologue must be skipped on the raw stream before the reader wraps it;
                // otherwise the reader would decode those bytes as text and the first list value
                // would be misread.
                skipPrologue(stream);
                try (InputStreamReader reader = new InputStreamReader(

                       stream

                       , charsetOf(

                              KeyRsaException$Instructs.爠("")

                       )

                )) {
                    try (IListInStream list = new TextListInStream(reader)) {
                        // Dates are stored as a long whose decimal digits are parsed by the date
                        // format, so 123 is handed to the parser as "123".
                        Date time = parseDate(dateFormat, formatLong(
                                list.getLong()));
                        // The value is read and dropped only to keep the position aligned, because
                        // every later field depends on reading exactly the writer's sequence.
                        list.getInt();// значение не используется
                        String pin = list.getString();
                        String prevPin = list.getString();
                        String serial = list.getString();
                        list.getInt();// значение не используется
                        CustomerInfo customer = readCustomerInfo(list);
                        // True because the license form carries one extra int after the resource
                        // list, which must be consumed before the box data starts.
                        ComputerInfo computer = readComputerInfo(list, true);
                        BoxInfo box = readBoxInfo(list);
                        // The permission bits are taken as a raw long and passed to the permit
                        // unchanged.
                        long permitions = list.getLong();

                        byte[] sign;
                        // The signature is the binary block that follows the permissions. The
                        // buffer is sized from the bytes the block stream reports as available and
                        // is then filled by one read.
                        try (InputStream binFile = list.getBinFile()) {
                            sign = new byte[readLength(binFile)];
                            readBytes(binFile, sign);
                            if (logger.isDebugEnabled()) {
                                logger.debug(

                                        KeyRsaException$Instructs.爠("")

                                        , BaseEncoding.base16().encode(sign)

                                );
                            }
                        }

                        // The request fields stored inside the license are rebuilt into a
                        // LicenseRequest, so the permit carries both the request and the grant.
                        LicenseRequest request = new LicenseRequest.Builder()
                                .time(time)
                                .serial(serial)
                                .pin(pin)
                                .prevPin(prevPin)
                                .computer(computer)
                                .customer(customer)
                                .build();
                        return new LicensePermit.Builder()
                                .box(box)
                                .request(request)
                                .permitions(permitions)
                                .sign(sign)
                                .build();
                    }
                }
            }
        } catch (ParseException | IOException | ListStreamException e) {
            // All three checked failures map to the same license message, and the original
            // exception is kept as the cause.
            throw new StreamException(IMessagesList.messages.deserialize_license_exception(), e);
        }
    }

    /**
     * Разбирает представление лицензии
     *
     * @param request разобранный запрос
     * @param serializedLicense представление лицензии
     * @return разобранная лицензия
     */
    public final LicensePermit deserializeLicensePermit(
          LicenseRequest request
          ,String serializedLicense
    ) throws StreamException, CryptException
    {
        Instructs instructs = parseInstructs(serializedLicense);

        byte[] sign = instructsSignature(instructs);

        byte[] payload = instructsPayload(instructs);

        byte[] sizeBytes = instructsSizeBytes(instructs);

        BoxInfo box;

        try (
              ByteArrayInputStream stream = new ByteArrayInputStream(payload)
        ) {
            // The payload starts with only the three-byte separator, not the five-byte prologue
            // that the byte-array forms use.
            skipSeparator(stream);
            try (IListInStream list = new TextListInStream(new InputStreamReader(

                    stream

                    , charsetOf(

                                KeyAesException$DigestGenerator$IMessagesList.쵆("")

                    )

            ))) {
                // Only box info is read from the payload. The request, signature and permissions
                // come from the argument and the other Instructs parts.
                box = readBoxInfo(list);
            }
        } catch (IOException | ParseException | ListStreamException e) {
            throw new StreamException(IMessagesList.messages.deserialize_license_exception(), e);
        }

        // The permissions value is the size half of the pair parsed from the size bytes; the
        // position half is not used here.
        PairPosSize pairPosSize = parsePairPosSize(sizeBytes);
        long permitions = permitionsOf(pairPosSize);

        // The caller's request is attached as given, without any check against the payload.
        return new LicensePermit.Builder()
                .box(box)
                .permitions(permitions)
                .request(request)
                .sign(sign)
                .build();
    }

    /**
     * Разбирает представление запроса лицензии
     *
     * @param serializedRequest представление запроса
     * @return разобранный запрос
     */
    public final LicenseRequest deserializeLicenseRequest(byte[] serializedRequest) throws StreamException {
        try {
            try (ByteArrayInputStream stream = new ByteArrayInputStream(serializedRequest)) {
                skipPrologue(stream);
                try (IListInStream list = new TextListInStream(new InputStreamReader(

                       stream

                       , charsetOf(

                              KeyAesException$DigestGenerator$IMessagesList.쵆("")

                       )

                ))) {
                    // The header layout matches the license form field for field up to the
                    // computer info, so a change here must be mirrored in deserializeLicenseInfo.
                    Date time = parseDate(dateFormat, formatLong(
                            list.getLong()));
                    list.getInt();// значение не используется
                    String pin = list.getString();
                    String prevPin = list.getString();
                    String serial = list.getString();
                    list.getInt();// значение не используется
                    CustomerInfo customer = readCustomerInfo(list);
                    // False because requests end right after the resource list, with no trailing
                    // int.
                    ComputerInfo computer = readComputerInfo(list, false);

                    return new LicenseRequest.Builder()
                            .time(time)
                            .pin(pin)
                            .prevPin(prevPin)
                            .serial(serial)
                            .computer(computer)
                            .customer(customer)
                            .build();
                }
            }
        } catch (ParseException | IOException | ListStreamException e) {
            throw new StreamException(IMessagesList.messages.deserialize_request_exception(), e);
        }
    }

    /**
     * Читает информацию о комплекте поставки
     *
     * @param list список с данными
     * @return информация о комплекте поставки
     */
    private BoxInfo readBoxInfo(IListInStream list) throws ParseException {
        // Box data is four values in fixed order, and the release date is encoded the same way as
        // the request time.
        String code = list.getString();
        String descr = list.getString();
        String serNumber = list.getString();
        Date releaseDate = parseDate(dateFormat, formatLong(
                list.getLong()));

        return new BoxInfo.Builder()
                .code(code)
                .descr(descr)
                .serNumber(serNumber)
                .releaseDate(releaseDate)
                .build();
    }

    /**
     * Читает из представления информацию о компьютере
     *
     * @param includeOrigSize признак чтения завершающего целого значения после списка ресурсов
     * @return информация о компьютере
     */
    private static ComputerInfo readComputerInfo(IListInStream list, boolean includeOrigSize) {
        // The count comes first. Each resource then takes four values: a dropped int, the name, a
        // dropped int and the value. A count of 2 consumes eight values, and a count of zero or
        // less leaves the result empty because the loop never runs.
        int numberOfResources = list.getInt();
        ComputerInfo result = new ComputerInfo();
        for (int i = 0; i < numberOfResources; i++) {
            list.getInt();// значение не используется
            String name = list.getString();
            list.getInt();// значение не используется
            String value = list.getString();
            CompResource resource = new CompResource.Builder()
                    .name(name)
                    .value(value)
                    .build();
            result.addResource(resource);
        }
        if (includeOrigSize) {
            list.getInt();// значение не используется
        }
        return result;
    }

    /**
     * Читает из представления информацию о заказчике
     *
     * @param list список данных запроса
     * @return информация о заказчике
     */
    private static CustomerInfo readCustomerInfo(IListInStream list) {
        // Java evaluates the chained calls left to right, so the builder's call order is the
        // stream order. Swapping two calls would silently put each string into the wrong field.
        return new CustomerInfo.Builder()
                .firstName(list.getString())
                .middleName(list.getString())
                .lastName(list.getString())
                .email(list.getString())
                .enterprise(list.getString())
                .country(list.getString())
                .zipCode(list.getString())
                .state(list.getString())
                .area(list.getString())
                .town(list.getString())
                .street(list.getString())
                .house(list.getString())
                .building(list.getString())
                .room(list.getString())
                .build();
    }

    /**
     * Two bytes plus the three-byte separator, so five bytes are dropped before the text list
     * begins.
     */
    private void skipPrologue(InputStream stream) throws IOException {
        skip(stream, 2L);

        skipSeparator(stream);
    }

    private static void skipSeparator(InputStream stream) throws IOException {

        skip(stream, 3L);
    }

    private static Date parseDate(SimpleDateFormat fmt, String date) throws ParseException {
        
        return fmt.parse(date);
                
    }
    
    
    /**
     * The length is whatever the stream reports as readable without blocking.
     */
    private static int readLength(InputStream stream) throws IOException {
        
        return stream.available();
                
    }
    
    
    /**
     * Returns the count from a single read call.
     */
    private static int readBytes(InputStream stream, byte[] buf) throws IOException {
        
        return stream.read(buf);     
                
    }
    
    /**
     * Извлекает из разобранного представления ЭЦП
     *
     * @param instructs разобранное представление
     * @return ЭЦП представления
     */
    private static byte[] instructsSignature(Instructs instructs) {
        
            return instructs.signature();
                
    }
    
    
    private static Instructs parseInstructs(String str) {
        
            return Instructs.parse(str);
                
    }
    
    
    private static byte[] instructsPayload(Instructs instructs) {
        
        return instructs.payload();
                
    }
    
    
    private static byte[] instructsSizeBytes(Instructs instructs) {
        
        return instructs.sizeBytes();
                
    }
    
    
    /**
     * Charset.forName throws unchecked exceptions for unknown or illegal names, and the callers'
     * catch clauses do not cover those.
     */
    private static Charset charsetOf(String encoding) {
        
        return Charset.forName(encoding);
                
    }         
    
    
    /**
     * The permission bits are the size value of the pair.
     */
    private static long permitionsOf(PairPosSize pairPosSize) {
        
        return pairPosSize.getSize();
                
    }
    
    
    private static PairPosSize parsePairPosSize(byte[] sizeBytes) {
                
        return PairPosSize.parse(sizeBytes);
                
    }
    
    
    /**
     * Produces plain decimal text; a negative value keeps its leading minus sign.
     */
    private static String formatLong(long date) {
        
        return Long.toString(date);
                
    }
    
    
    /**
     * Returns the number of bytes the stream actually skipped, which InputStream allows to be
     * fewer than n.
     */
    private static long skip(InputStream stream, long n) throws IOException {
        
        return stream.skip(n);
                
    }

    /**
     * Сообщения для {@link Deserializer}
     */
    @Localizable
    interface IMessagesList {
        /**
         * The message proxy is created once, when the interface is first initialized, and the
         * DefaultString texts serve as the default messages.
         */
        IMessagesList messages = (IMessagesList) LocalizableFactory.create(IMessagesList.class);

        @DefaultString("Cannot read the license.")
        String deserialize_license_exception();

        @DefaultString("Cannot read the license request.")
        String deserialize_request_exception();
    }
}
